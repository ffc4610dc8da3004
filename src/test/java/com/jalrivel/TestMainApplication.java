package com.jalrivel;

import java.io.File;

/**
 * Robolectric leaves nativeLibraryDir unset, which the Android installer sets on a device; SoLoader needs it.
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
