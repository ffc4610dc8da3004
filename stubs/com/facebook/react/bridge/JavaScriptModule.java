// Stand-in for React Native's JavaScriptModule (React Native can't run on this JVM).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
