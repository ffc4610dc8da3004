/*
 * Creates target/native-libs and points the app's native library directory at it before
 * MainApplication's own onCreate runs.
 */
package com.jalrivel;

import java.io.File;

/**
 * Sets nativeLibraryDir, which SoLoader needs and Robolectric leaves unset.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        File dir = new File("target/native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
