/*
 * Native module with no methods. JavaScript sees it as BaiduGeolocationModule, a different name
 * from its class.
 */
package com.dorledor;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GeolocationModule extends ReactContextBaseJavaModule {

  public GeolocationModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BaiduGeolocationModule";
  }
}
