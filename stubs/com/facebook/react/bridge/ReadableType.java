// Stand-in for React Native's ReadableType (React Native can't run on this JVM).
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
