// Stand-in for React Native's CookieJarContainer (React Native can't run on this JVM).
package com.facebook.react.modules.network;

import okhttp3.CookieJar;

/**
 * React Native's interface also declares removeCookieJar.
 */
public interface CookieJarContainer extends CookieJar {

    void setCookieJar(CookieJar cookieJar);
}
