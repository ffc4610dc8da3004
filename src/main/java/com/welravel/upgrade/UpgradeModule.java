/*
 * Exposes upgrade(downloadUrl) to JavaScript and passes the work to an UpgradeService that the
 * module owns. A call is dropped when the service reports a download already running, or when no
 * activity is available. The service is destroyed together with the React instance.
 */
package com.welravel.upgrade;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 更新下载包
 */
public class UpgradeModule extends ReactContextBaseJavaModule {

    public ReactApplicationContext reactContext;

    /**
     * Created in the constructor and released in onCatalystInstanceDestroy, so it lives as long as
     * this module.
     */
    private UpgradeService upgradeService;

    public UpgradeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        upgradeService = new UpgradeService();
    }

    @Override
    public String getName() {
        return "UpgradeModule";
    }


    /**
     * 更新apk
     *
     */
    @ReactMethod
    public void upgrade(String downloadUrl) {
        // Checked first, so a repeated call during a download returns before anything else
        // happens.
        if(upgradeService.isDownloading(reactContext)){
            Log.i("Application", "is downloading, 放弃下载!");
            return;
        }

        Activity currentActivity = getCurrentActivity();
        // The method has no callback, so in this case JavaScript receives no signal and only the
        // log records it.
        if (currentActivity == null) {
            Log.i("Application", "showCamera currentActivity is null!");
            return;
        }
        upgradeService.download(downloadUrl , currentActivity , reactContext);
    }



    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Runs after the parent teardown so the service is released when the bridge goes away.
        upgradeService.destroy();
    }
}
