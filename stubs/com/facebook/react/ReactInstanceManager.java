// Stand-in for React Native's ReactInstanceManager: makes the React context with every package's native modules
// and forwards the host Activity's events to them.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final List<ReactPackage> mPackages;
    private final ReactApplicationContext mReactContext;

    /**
     * Ignores jsBundleFile and builds the context and modules at once; React Native's manager
     * loads the JS bundle and creates its context in the background.
     */
    ReactInstanceManager(Context context, String jsBundleFile, List<ReactPackage> packages) {
        mPackages = packages;
        mReactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mReactContext.addNativeModule(module);
                module.initialize();
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<ViewManager> createAllViewManagers(ReactApplicationContext catalystApplicationContext) {
        List<ViewManager> allViewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            allViewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
        }
        return allViewManagers;
    }

    public void onHostResume(Activity activity) {
        mReactContext.onHostResume(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void destroy() {
        for (NativeModule module : mReactContext.getNativeModules()) {
            module.onCatalystInstanceDestroy();
        }
    }
}
