/*
 * Robolectric tests that start the real MainActivity and React Native host, then drive the native
 * modules against local HTTP and HTTPS servers and an in-memory media store. @Before registers the
 * media provider and takes the host, the instance manager and the current React context. serve
 * starts a JDK HttpServer, records each request in requests and sets url. Module callbacks add
 * their argument arrays to answers. await runs the main looper while it polls, so work that
 * background downloads post to the main thread gets to run. @After stops any server.
 */
package com.jalrivel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.*;

import com.baidu.mapapi.map.MapView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.producers.*;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.uimanager.*;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welravel.https.*;
import com.welravel.mobile_rn_base.*;
import com.welravel.upgrade.UpgradeModule;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import javax.net.ssl.*;

import okhttp3.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity activity;
    private ReactNativeHost host;
    private ReactInstanceManager manager;
    private ReactApplicationContext context;
    private HttpServer server;
    private String url;
    /**
     * One entry per request received, in arrival order: the path, then the body decoded as
     * ISO-8859-1.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * The arguments of each module callback, in the order the callbacks fired.
     */
    private final List<Object[]> answers = new ArrayList<>();

    /** The device's media store: keeps inserted rows and answers a query for a row's column. */
    public static class MediaStoreRows extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids are 1-based row positions. The first insert returns .../1, and query maps that
            // back to rows.get(0).
            return ContentUris.withAppendedId(uri, rows.size());
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Answers a single row holding only the first projected column, taken from the row
            // that the Uri's id names.
            cursor.addRow(new Object[]{rows.get((int) ContentUris.parseId(uri) - 1).get(projection[0])});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so rows never carry over from one test to the
     * next.
     */
    private final MediaStoreRows media = new MediaStoreRows();

    @Before
    public void start() {
        // Registered before the activity starts, so every MediaStore insert and query during the
        // test reaches media.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        manager = host.getReactInstanceManager();
        // The cast requires the React context to exist once setup() returns. The tests call native
        // modules on it directly.
        context = (ReactApplicationContext) manager.getCurrentReactContext();
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server to stop.
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpServer httpServer, HttpHandler handler) {
        server = httpServer;
        // The request is recorded before the test's handler runs, so a handler that blocks still
        // counts its request. The exchange is closed after the handler returns.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"));
            handler.handle(exchange);
            exchange.close();
        });
        server.start();
        // Port 0 at creation lets the system pick a free port, which is read back here. The scheme
        // follows the server type.
        url = (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        // The body length is sent with the headers, before the body is written.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, for about 10 seconds. Each round first runs the
        // tasks waiting on the main looper, where the download callbacks are posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startBuildsTheHostWithAllPackages() throws Exception {
        // nativeLibraryDir is set by TestMainApplication, and SoLoader must have added it to its
        // library path.
        assertTrue(SoLoader.makeLdLibraryPath().contains(activity.getApplicationInfo().nativeLibraryDir));
        String pushLog = log("AliyunPush");
        // The push stub logs the icon id in hex, so the expected text is built the same way. The
        // next check also requires the registration with the app key and the HuaWeiRegister call.
        assertTrue(pushLog, pushLog.contains("setNotificationSmallIcon 0x" + Integer.toHexString(R.mipmap.logo)));
        assertTrue(pushLog, pushLog.contains("register appKey=YOUR_ALIYUN_APP_KEY") && pushLog.contains("HuaWeiRegister"));

        List<String> names = new ArrayList<>();
        // Module names come from the live context and view manager names from the instance
        // manager. Together they must cover every package's entries.
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        for (ViewManager viewManager : manager.createAllViewManagers(context)) {
            names.add(viewManager.getName());
            if (viewManager.getName().equals("RCTBaiduMapView")) {
                // The Baidu view manager must return a MapView for a fresh themed context.
                assertTrue(viewManager.createView(new ThemedReactContext(context, activity)) instanceof MapView);
            }
        }
        assertTrue(names.toString(), names.containsAll(List.of("UpgradeModule", "FileUploader", "CameraModule", "Networking",
                "FrescoModule", "BaiduMapModule", "BaiduGeolocationModule", "RCTWebView", "RCTBaiduMapView")));

        // getJSBundleFile is not public, so it is called by reflection. The host must load its
        // bundle from the path CodePush gives.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        assertEquals(CodePush.getJSBundleFile(), bundleFile.invoke(host));
    }

    @Test
    public void ignoreHttpsTrustsAnyCertificate() throws Exception {
        File keys = new File("target/https.p12");
        // The old key file is removed first, because keytool refuses to add a second pair under
        // the same default alias.
        keys.delete();
        new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(keys), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only a key manager is set, so the server presents its self-signed certificate.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https, exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=42");
            respond(exchange, 200, "secret answer".getBytes());
        });

        // Request 7 goes through the app's NetworkingModule. The JS event log must show it
        // completed with status 200 and the server's body.
        context.getNativeModule(NetworkingModule.class).sendRequest("GET", url, 7);
        assertTrue(log("ReactNativeJS").contains("didCompleteNetworkResponse, {requestId=7, status=200, response=secret answer}"));
        // A default OkHttpClient fails the handshake with the same server, so the success above
        // comes from the app's client.
        assertThrows(SSLException.class, () -> new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute());

        for (ViewManager viewManager : manager.createAllViewManagers(context)) {
            if (viewManager.getName().equals("RCTWebView")) {
                WebView webView = (WebView) viewManager.createView(new ThemedReactContext(context, activity));
                SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
                ((NetMainReactPackage.ThReactWebViewManager.ThReactWebViewClient) shadowOf(webView).getWebViewClient())
                        .onReceivedSslError(webView, handler, null);
                assertTrue(shadowOf(handler).wasProceedCalled());
            }
        }

        // The Fresco config from NetMainReactPackage must use ReactOkHttpNetworkFetcher. It
        // requests /logo.png, which the server answers with the same body as any other path.
        ReactOkHttpNetworkFetcher fetcher = (ReactOkHttpNetworkFetcher) NetMainReactPackage.getDefaultConfigBuilder(context).build().getNetworkFetcher();
        CompletableFuture<byte[]> image = new CompletableFuture<>();
        fetcher.fetch(fetcher.createFetchState(null, new SettableProducerContext(ImageRequest.fromUri(url + "/logo.png"), "1", null, null,
                ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH)), new NetworkFetcher.Callback() {
            public void onResponse(InputStream response, int responseLength) throws IOException {
                image.complete(response.readAllBytes());
            }

            public void onFailure(Throwable throwable) {
                image.completeExceptionally(throwable);
            }

            public void onCancellation() {
            }
        });
        // Waits up to 10 seconds for the image bytes. A failed fetch surfaces here as an
        // ExecutionException.
        assertEquals("secret answer", new String(image.get(10, TimeUnit.SECONDS)));
        // Every response sets session=42, and that cookie must be present in the WebView
        // CookieManager for the server's url.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session=42"));
    }

    @Test
    public void showCameraSavesThePhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraModule camera = context.getNativeModule(CameraModule.class);
        camera.showCamera(answers::add);
        // showCamera must start an image capture for a result. The test answers it as a camera
        // would, with a 40 × 30 bitmap in the data extra.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        // The saved photo is the first media row. Its DATA path lies under CameraModule.PATH and
        // decodes to 40 × 30 = 1200 pixels.
        ContentValues row = media.rows.get(0);
        Bitmap photo = BitmapFactory.decodeFile(row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(40 * 30, photo.getWidth() * photo.getHeight());
        assertTrue(row.getAsString(MediaStore.MediaColumns.DATA).startsWith(CameraModule.PATH));
        // The first insert gets id 1, so the callback's uri is IMAGE_URI/1.
        assertEquals(CameraModule.IMAGE_URI + "/1", ((WritableMap) answers.get(0)[0]).getString("uri"));
        // The save is reported to JS as an insertImage line through Utils.logToJs.
        assertTrue(log("ReactNativeJS").contains("emit [log, insertImage file["));
        // A result with an unrelated request code, 9, passes through the manager before the next
        // capture.
        manager.onActivityResult(activity, 9, Activity.RESULT_OK, new Intent());
        camera.showCamera(answers::add);
        // A cancelled capture is answered with a map that has no uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(((WritableMap) answers.get(1)[0]).hasKey("uri"));

        // onHostResume(null) leaves no current Activity, so the next call answers with an error
        // instead of starting a capture.
        manager.onHostResume(null);
        camera.showCamera(answers::add);
        assertEquals("can't find current Activity", ((WritableMap) answers.get(2)[0]).getString("error"));
    }

    @Test
    public void uploadSendsTheFile() throws Exception {
        // Every request is answered with 200 and the body stored.
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), exchange -> respond(exchange, 200, "stored".getBytes()));
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // Six bytes that include 0, -1 and CR LF, to check that the upload copies binary content
        // unchanged.
        Files.write(file.toPath(), new byte[]{1, 2, 0, -1, 13, 10});
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        FileUploaderModule uploader = context.getNativeModule(FileUploaderModule.class);
        // Three sources: a file Uri, a content Uri whose media row points at the same file, and a
        // file Uri to a missing file. Only the first two may reach the server.
        String[] uris = {"file://" + file, media.insert(CameraModule.IMAGE_URI, row).toString(), "file:///no/such.jpg"};
        for (String uri : uris) {
            JavaOnlyMap settings = new JavaOnlyMap();
            settings.putString("uri", uri);
            settings.putString("uploadUrl", url + "/upload");
            settings.putString("fieldName", "file");
            uploader.upload(settings, answers::add);
        }
        assertEquals(2, requests.size());
        for (int i = 0; i < 2; i++) {
            assertNull(answers.get(i)[0]);
            assertEquals("{data=stored, status=200}", answers.get(i)[1].toString());
            assertTrue(requests.get(i).contains("name=\"file\"; filename=\"photo.jpg\"") && requests.get(i).contains("\r\n\r\n\1\2\0\u00ff\r\n\r\n--"));
        }
        // The missing file is answered with an error and no result, and no request is sent.
        assertArrayEquals(new Object[]{"file not exists", null}, answers.get(2));
        // The progress event reports all 6 bytes sent out of 6 expected.
        assertTrue(log("ReactNativeJS").contains("emit [fileUploadProgress, {uri=" + file + ", sent=6, expectedToSend=6}]"));
    }

    @Test
    public void upgradeDownloadsAndInstallsTheApk() throws Exception {
        byte[] apk = new byte[300_000];
        // Seeded random bytes, so the downloaded file can be compared byte for byte.
        new Random(1).nextBytes(apk);
        CompletableFuture<Void> secondCallDone = new CompletableFuture<>();
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), exchange -> {
            // Only /app.apk is found, and its response waits until secondCallDone completes. This
            // keeps that download running while the second upgrade call is made. Every other path
            // gets 404 with the same body.
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            if (found) {
                secondCallDone.join();
            }
            respond(exchange, found ? 200 : 404, apk);
        });
        UpgradeModule upgrade = context.getNativeModule(UpgradeModule.class);
        upgrade.upgrade(url + "/old.apk");
        // The first upgrade fails with 404. The download stub passes the status message on, and
        // UpgradeService logs it under Application.
        await(() -> log("Application").contains(" 404 Not Found"));

        upgrade.upgrade(url + "/app.apk");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second call while /app.apk is still downloading must not send another request.
        // requests ends with two entries, old.apk and app.apk.
        upgrade.upgrade(url + "/app.apk");
        secondCallDone.complete(null);
        // Success dismisses the dialog, and by then the progress must have moved.
        await(() -> !dialog.isShowing());
        assertTrue(dialog.getProgress() > 0);
        // The install intent is started from the application context, so it shows up on the
        // application's shadow. The file it names must hold exactly the served bytes.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(2, requests.size());
        // Once a new Activity exists, an upgrade call must build a dialog owned by that Activity
        // rather than reuse the old one.
        Activity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        upgrade.upgrade(url + "/old.apk");
        assertSame(recreated, ShadowDialog.getLatestDialog().getOwnerActivity());
    }
}
