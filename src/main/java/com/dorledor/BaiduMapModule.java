/*
 * Registers a native module named BaiduMapModule with React Native. It has no methods that
 * JavaScript can call.
 */
package com.dorledor;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BaiduMapModule extends ReactContextBaseJavaModule {

  public BaiduMapModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BaiduMapModule";
  }
}
