// Stand-in for React Native's Arguments (React Native can't run on this JVM).
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        // Gives a JavaOnlyMap, not React Native's WritableNativeMap.
        return new JavaOnlyMap();
    }
}
