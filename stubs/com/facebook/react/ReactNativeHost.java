// Stand-in for React Native's ReactNativeHost: builds one ReactInstanceManager from the app's bundle file and packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            // getUseDeveloperSupport is never consulted here, unlike React Native's host, which
            // passes it to the manager's builder.
            mReactInstanceManager = new ReactInstanceManager(mApplication, getJSBundleFile(), getPackages());
        }
        return mReactInstanceManager;
    }

    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }
}
