/*
 * Registers a Baidu map view manager and two native modules with React Native. The constructor
 * builds the view manager once and calls its initSDK with the given context. createViewManagers
 * then returns that same instance every time it is called.
 */
package com.dorledor;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class BaiduMapPackage implements ReactPackage {
  private Context mContext;
  BaiduMapViewManager
      baiduMapViewManager;
  public BaiduMapPackage(Context context) {
    mContext = context;

    baiduMapViewManager = new BaiduMapViewManager();
    // The SDK is set up as soon as the package is constructed, before React asks for any view
    // managers.
    baiduMapViewManager.initSDK(context);

  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(
        new BaiduMapModule(reactContext),
        new GeolocationModule(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(
        baiduMapViewManager
    );
  }

}
