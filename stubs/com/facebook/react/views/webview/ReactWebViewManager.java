// Stand-in for React Native's ReactWebViewManager: a plain WebView with React Native's WebViewClient type.
package com.facebook.react.views.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class ReactWebViewManager extends ViewManager<WebView> {

    @Override
    public String getName() {
        return "RCTWebView";
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        // Settings stay at WebView defaults; React Native's manager enables JavaScript and sets a
        // WebChromeClient.
        return new WebView(reactContext);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        view.setWebViewClient(new ReactWebViewClient());
    }

    public static class ReactWebViewClient extends WebViewClient {
    }
}
