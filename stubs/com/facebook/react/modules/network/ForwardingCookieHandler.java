// Stand-in for React Native's ForwardingCookieHandler: keeps cookies in android.webkit.CookieManager.
package com.facebook.react.modules.network;

import android.webkit.CookieManager;

import com.facebook.react.bridge.ReactContext;

import java.net.CookieHandler;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class ForwardingCookieHandler extends CookieHandler {

    public ForwardingCookieHandler(ReactContext context) {
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
        String cookies = CookieManager.getInstance().getCookie(uri.toString());
        return cookies == null ? Map.<String, List<String>>of() : Map.of("Cookie", List.of(cookies));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> headers) {
        // Reads only the exact key Set-Cookie; React Native's handler matches Set-Cookie and
        // Set-Cookie2 in any letter case.
        for (String cookie : headers.getOrDefault("Set-Cookie", List.<String>of())) {
            CookieManager.getInstance().setCookie(uri.toString(), cookie);
        }
    }
}
