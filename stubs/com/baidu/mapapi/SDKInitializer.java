// Stand-in for the Baidu map SDK's SDKInitializer: the map renderer and location device aren't here.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    public static void initialize(Context context) {
        Log.i("BaiduMap", "initialize " + context.getPackageName());
    }
}
