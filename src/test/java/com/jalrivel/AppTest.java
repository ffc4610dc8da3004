package com.jalrivel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.SettableProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welravel.https.NetMainReactPackage;
import com.welravel.https.ReactOkHttpNetworkFetcher;
import com.welravel.mobile_rn_base.CameraModule;
import com.welravel.mobile_rn_base.FileUploaderModule;
import com.welravel.upgrade.UpgradeModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity activity;
    private ReactNativeHost host;
    private ReactInstanceManager manager;
    private ReactApplicationContext context;
    private HttpServer server;
    private String url;
    private final List<String> requests = new ArrayList<>();
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        manager = host.getReactInstanceManager();
        context = (ReactApplicationContext) manager.getCurrentReactContext();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpServer httpServer, HttpHandler handler) {
        server = httpServer;
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"));
            handler.handle(exchange);
            exchange.close();
        });
        server.start();
        url = (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startBuildsTheHostWithAllPackages() throws Exception {
        assertTrue(SoLoader.makeLdLibraryPath().contains(activity.getApplicationInfo().nativeLibraryDir));
        String pushLog = log("AliyunPush");
        assertTrue(pushLog, pushLog.contains("setNotificationSmallIcon 0x" + Integer.toHexString(R.mipmap.logo)));
        assertTrue(pushLog, pushLog.contains("register appKey=YOUR_ALIYUN_APP_KEY") && pushLog.contains("HuaWeiRegister"));

        List<String> names = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        for (ViewManager viewManager : manager.createAllViewManagers(context)) {
            names.add(viewManager.getName());
            if (viewManager.getName().equals("RCTBaiduMapView")) {
                assertTrue(viewManager.createView(new ThemedReactContext(context, activity)) instanceof MapView);
            }
        }
        assertTrue(names.toString(), names.containsAll(List.of("UpgradeModule", "FileUploader", "CameraModule", "Networking",
                "FrescoModule", "BaiduMapModule", "BaiduGeolocationModule", "RCTWebView", "RCTBaiduMapView")));

        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        assertEquals(CodePush.getJSBundleFile(), bundleFile.invoke(host));
    }

    @Test
    public void ignoreHttpsTrustsAnyCertificate() throws Exception {
        File keys = new File("target/https.p12");
        keys.delete();
        new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(keys), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https, exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=42");
            respond(exchange, 200, "secret answer".getBytes());
        });

        context.getNativeModule(NetworkingModule.class).sendRequest("GET", url, 7);
        assertTrue(log("ReactNativeJS"), log("ReactNativeJS").contains("didCompleteNetworkResponse, {requestId=7, status=200, response=secret answer}"));
        assertThrows(javax.net.ssl.SSLException.class, () -> new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute());

        for (ViewManager viewManager : manager.createAllViewManagers(context)) {
            if (viewManager.getName().equals("RCTWebView")) {
                WebView webView = (WebView) viewManager.createView(new ThemedReactContext(context, activity));
                SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
                ((NetMainReactPackage.ThReactWebViewManager.ThReactWebViewClient) shadowOf(webView).getWebViewClient())
                        .onReceivedSslError(webView, handler, null);
                assertTrue(shadowOf(handler).wasProceedCalled());
            }
        }

        ReactOkHttpNetworkFetcher fetcher = (ReactOkHttpNetworkFetcher) NetMainReactPackage.getDefaultConfigBuilder(context).build().getNetworkFetcher();
        CompletableFuture<byte[]> image = new CompletableFuture<>();
        fetcher.fetch(fetcher.createFetchState(null, new SettableProducerContext(ImageRequest.fromUri(url + "/logo.png"), "1", null, null,
                ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH)), new NetworkFetcher.Callback() {
            public void onResponse(InputStream response, int responseLength) throws java.io.IOException {
                image.complete(response.readAllBytes());
            }

            public void onFailure(Throwable throwable) {
                image.completeExceptionally(throwable);
            }

            public void onCancellation() {
            }
        });
        assertEquals("secret answer", new String(image.get(10, TimeUnit.SECONDS)));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session=42"));
    }
}
