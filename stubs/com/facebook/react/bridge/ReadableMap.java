// Stand-in for React Native's ReadableMap (React Native can't run on this JVM).
package com.facebook.react.bridge;

/**
 * Lacks React Native's getBoolean, getDouble, getArray and isNull.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}
