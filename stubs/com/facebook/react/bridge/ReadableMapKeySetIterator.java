// Stand-in for React Native's ReadableMapKeySetIterator (React Native can't run on this JVM).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
