// Stand-in for React Native's NetworkingModule: sends a request with its OkHttpClient on the calling thread
// and emits didCompleteNetworkResponse to JS with the request id and the status and body, or the error.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkingModule extends ReactContextBaseJavaModule {

    private final OkHttpClient mClient;

    /**
     * Ignores defaultUserAgent and networkInterceptorCreators, which React Native's module
     * applies.
     */
    private NetworkingModule(ReactApplicationContext reactContext, String defaultUserAgent, OkHttpClient client,
                             List networkInterceptorCreators) {
        super(reactContext);
        mClient = client;
    }

    public NetworkingModule(ReactApplicationContext context) {
        this(context, null, new OkHttpClient.Builder().cookieJar(new ReactCookieJarContainer()).build(), null);
    }

    @Override
    public String getName() {
        return "Networking";
    }

    @ReactMethod
    public void sendRequest(String method, String url, int requestId) {
        WritableMap result = Arguments.createMap();
        result.putInt("requestId", requestId);
        // Sends no headers or body; React Native's module enqueues the call and emits
        // didReceiveNetworkResponse and didReceiveNetworkData first.
        try (Response response = mClient.newCall(new Request.Builder().method(method, null).url(url).build()).execute()) {
            result.putInt("status", response.code());
            result.putString("response", response.body().string());
        } catch (Exception e) {
            result.putString("error", e.getMessage());
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("didCompleteNetworkResponse", result);
    }
}
