/*
 * Extends React Native's main package. When the ignoreHttps property in the bundled
 * buildNumber.properties asset is "0", it swaps out three stock parts: the WebView manager, the
 * networking module and the Fresco image module. Their replacements use an OkHttp client that
 * accepts every certificate chain and host name, and a WebView client that proceeds on SSL errors.
 * createViewManagers and getNativeModules each read the asset again through beIgnoreHttps.
 * getUnsafeOkHttpsClient builds a new client on every call, and both the networking module and the
 * image pipeline use it. Any other value, or a missing or unreadable asset, keeps the stock
 * components.
 */
package com.welravel.https;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.modules.fresco.SystraceRequestListener;
import com.facebook.react.modules.network.CookieJarContainer;
import com.facebook.react.modules.network.ForwardingCookieHandler;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.webview.ReactWebViewManager;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * 可按配置忽略 https 证书校验的 MainReactPackage
 */
public class NetMainReactPackage extends MainReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> list = super.createViewManagers(reactContext);
        Log.i("Application", "override createViewManagers!");

        // The flag is read once per call, before the loop.
        boolean ignoreHttps = beIgnoreHttps(reactContext);
        int length = list.size();
        List<ViewManager> list2 = new ArrayList<>(length);
        // The loop walks the stock list from last to first, so list2 ends up in reverse order, and
        // each ReactWebViewManager is replaced in place when the flag is set. For example, stock
        // [A, Web, B] gives [B, Th, A].
        for(int i = length -1; i >= 0; i--){
            ViewManager manager = list.get(i);
            if(ignoreHttps && manager instanceof ReactWebViewManager){
                Log.i("Application", "替换ReactWebViewManager, 添加ThReactWebViewManager!");
                list2.add(new ThReactWebViewManager());
            }else{
                list2.add(manager);
            }
        }
        return list2;
    }

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext context){
        List<ModuleSpec> list = super.getNativeModules(context);
        // Without the flag, the stock list is returned unchanged.
        if(beIgnoreHttps(context)){
            Log.i("Application", "begin ignore https setting!");
            List<ModuleSpec> list2 = new ArrayList<ModuleSpec>(list);
            // Scanning backwards with remove(i) followed by add(i, …) puts each replacement at the
            // index of the spec it replaces, so every other spec keeps its position.
            for(int i = list2.size() -1; i >= 0; i--) {
                ModuleSpec moduleSpec = list2.get(i);
                if (moduleSpec.getType() == NetworkingModule.class) {
                    list2.remove(i);
                    try {
                        Log.i("Application", "create NetworkingModule");
                        // The four-argument constructor is found by reflection and made accessible
                        // before it is invoked. Its arguments are the context, a null string, the
                        // custom client and a null list.
                        Constructor<NetworkingModule> cons = NetworkingModule.class.getDeclaredConstructor(ReactApplicationContext.class, String.class, OkHttpClient.class, List.class);
                        cons.setAccessible(true);
                        // The module is created once here, and the provider hands back this same
                        // instance on every get.
                        final NetworkingModule networkingModule = cons.newInstance(context, null, getUnsafeOkHttpsClient(), null);
                        ModuleSpec ms = new ModuleSpec(NetworkingModule.class, new Provider<NativeModule>() {
                            @Override
                            public NativeModule get() {
                                return networkingModule;
                            }
                        });
                        list2.add(i, ms);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("Application", "NetReactPackage createNativeModules error "+e.getMessage());
                    }
                } else if(moduleSpec.getType() == FrescoModule.class) {
                    //FrescoModule ---
                    list2.remove(i);
                    Log.i("Application", "create FrescoModule");
                    // The config is built once, eagerly; the provider creates a new FrescoModule
                    // on each get, and all of them share this config.
                    final ImagePipelineConfig frescoConfig = getDefaultConfigBuilder(context).build();
                    ModuleSpec module = new ModuleSpec(FrescoModule.class, new Provider<NativeModule>() {
                        @Override
                        public NativeModule get() {
                            return new FrescoModule(context, true, frescoConfig);
                        }
                    });
                    list2.add(i, module);
                }
            }
            list = list2;
        }
        return list;
    }

    /** 是否配置忽略 Https */
    public static boolean beIgnoreHttps(ReactApplicationContext context) {
        // Only the exact string "0" turns the flag on; a missing key yields null. Any exception
        // while opening or loading the asset is swallowed, leaving false.
        boolean b = false;
        try {
            Properties properties = new Properties();
            InputStream inputStream = context.getApplicationContext().getAssets().open("buildNumber.properties");
            properties.load(inputStream);
            inputStream.close();
            String ignoreHttps = properties.getProperty("ignoreHttps");
            b = "0".equals(ignoreHttps);
            Log.i("Application", "beIgnoreHttps ignoreHttps=" + ignoreHttps + ", equals=" + b);
        }catch (Exception e) {

        }
        return b;
    }

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(ReactContext context) {
        // SystraceRequestListener is the only request listener registered on the pipeline.
        HashSet<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new SystraceRequestListener());
        //请求
        OkHttpClient client = getUnsafeOkHttpsClient();

        // The cast holds because getUnsafeOkHttpsClient always installs a ReactCookieJarContainer.
        // That container is pointed at a JavaNetCookieJar over React Native's
        // ForwardingCookieHandler, so image requests share the app's cookies.
        CookieJarContainer container = (CookieJarContainer) client.cookieJar();
        ForwardingCookieHandler handler = new ForwardingCookieHandler(context);
        container.setCookieJar(new JavaNetCookieJar(handler));

        // The returned value is still a builder, so the caller must call build(). The OkHttp
        // factory and ReactOkHttpNetworkFetcher both use the same client, and downsampling is off.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(context.getApplicationContext(), client)
                .setNetworkFetcher(new ReactOkHttpNetworkFetcher(client))
                .setDownsampleEnabled(false)
                .setRequestListeners(requestListeners);
    }

    /**忽略Https证书
     */
    public static OkHttpClient getUnsafeOkHttpsClient() {
        Log.i("Application", "====getUnsafeOkHttpsClient====");
        OkHttpClient client = null;
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                        throws CertificateException {

                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

            } };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The SSLContext is initialised with the trust manager array above and a fresh
            // SecureRandom. The socket factory and that same manager object are then handed to
            // OkHttp together.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            // The verifier returns true for every host name.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            // A connect timeout of 0 means no connect timeout in OkHttp; reads and writes time out
            // after 15000 ms, which is 15 s. The cookie jar container starts empty and is filled
            // later, for example by getDefaultConfigBuilder.
            client = builder.connectTimeout(0, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)
                    .cookieJar(new ReactCookieJarContainer())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Application", "getUnsafeOkHttpsClient error:"+e.getMessage());
            // Any setup failure is logged and rethrown unchecked, so callers never receive a null
            // client.
            throw new RuntimeException(e);
        }
        return client;
    }

    //--忽略Https
    public static class ThReactWebViewManager extends ReactWebViewManager{
        /**
         * super is not called. The client installed here subclasses ReactWebViewClient, so it
         * keeps the stock behaviour for everything except SSL errors.
         */
        @Override
        protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
            Log.i("Application", "====setWebViewClient===!");
            ThReactWebViewClient client = new ThReactWebViewClient();
            view.setWebViewClient(client);
        }

        /** 忽略 SSL 错误的 WebViewClient */
        public static class ThReactWebViewClient extends ReactWebViewManager.ReactWebViewClient{
            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                Log.i("Application", "onReceivedSslError!");
                // proceed() continues loading the page despite the SSL error; the super
                // implementation is not invoked.
                handler.proceed();
            }
        }
    }
}
