// Stand-in for React Native's NativeModule (React Native can't run on this JVM).
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
