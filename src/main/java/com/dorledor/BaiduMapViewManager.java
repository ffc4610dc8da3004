/*
 * Gives React Native a Baidu MapView for each RCTBaiduMapView element. initSDK passes a context to
 * the Baidu SDK initializer, which the Baidu SDK needs before a MapView is created.
 */
package com.dorledor;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class BaiduMapViewManager extends ViewManager<MapView> {

  @Override
  public String getName() {
    return "RCTBaiduMapView";
  }

  public void initSDK(Context context) {
    SDKInitializer.initialize(context);
  }

  @Override
  protected MapView createViewInstance(ThemedReactContext reactContext) {
    return new MapView(reactContext);
  }
}
