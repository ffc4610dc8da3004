// Stand-in for React Native's Callback (React Native can't run on this JVM).
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
