/*
 * Registers FileUploaderModule and CameraModule with React Native. Each module gets a fresh
 * instance per application context, and no view managers are provided. The CameraModule
 * constructor hooks itself into activity results when it is created here.
 */
package com.welravel.mobile_rn_base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 扩展文件上传原生模块
 */

public class FileUploaderReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        return Arrays.<NativeModule>asList(new FileUploaderModule(reactApplicationContext), new CameraModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // No native UI components come from this package.
        return Collections.emptyList();
    }
}
