/*
 * Overrides the parent RCTFileUploaderModule upload so that a URI from JavaScript is turned into a
 * real file path before uploading. The path comes from Utils.getRealFilePath and is checked for
 * existence. The settings are copied into a writable map, with "uri" replaced by that path and
 * "fileName" added, and the parent upload then receives the copy.
 */
package com.welravel.mobile_rn_base;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.farmisen.react_native_file_uploader.RCTFileUploaderModule;

import java.io.File;

/**
 * 有些手机 文件url需要转成真实的路径 才可uplaod
 */

public class FileUploaderModule extends RCTFileUploaderModule {

    public FileUploaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void upload(ReadableMap settings, Callback callback) {
        String uri = settings.getString("uri");
        String path = Utils.getRealFilePath(getReactApplicationContext(), Uri.parse(uri));
        File file = new File(path);
        // For a missing file, the callback gets an error string and null, and the parent upload is
        // never reached.
        if (!file.exists()) {
            callback.invoke("file not exists", null);
            return;
        }
        // A copy is built because the incoming ReadableMap cannot be changed.
        WritableMap copy= Arguments.createMap();

        //copy 参数  json 全是 string 的 -。-
        ReadableMapKeySetIterator iterator = settings.keySetIterator();
        while (iterator.hasNextKey()){
            String key = iterator.nextKey();
            // Every value is read as a string, so settings are expected to hold only string
            // values.
            copy.putString(key,settings.getString(key));
        }
        // Written after the loop so the resolved path and name override the copied values.
        copy.putString("uri" , path);
        copy.putString("fileName" , file.getName());
        super.upload(copy, callback);
    }
}
