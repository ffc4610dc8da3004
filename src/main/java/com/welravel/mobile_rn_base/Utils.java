/*
 * Static helpers shared by the native modules. logToJs sends a line to both logcat and JavaScript
 * through a React context stored beforehand. getRealFilePath turns a file or content Uri into a
 * file-system path.
 */
package com.welravel.mobile_rn_base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 原生模块工具
 */
public class Utils {

    /**
     * Shared by all callers. setReactContext must run before logToJs, which reads this field on
     * every call.
     */
    private static ReactApplicationContext reactContext;

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    /**
     * 日志输出到 logcat 并以 "log" 事件发给 JS
     */
    public static void logToJs(String format, Object... args) {
        // The message is formatted before anything is logged, so a format that does not match its
        // arguments throws here.
        String message = String.format(format, args);
        Log.i("Application", message);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("log", message);
    }

    /**
     * uri 转成文件真实路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri with no scheme or with the file scheme already holds the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For a content Uri, the DATA column of the first row holds the path. The
            // try-with-resources closes the cursor on every path out.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // Other schemes, a null cursor or an empty result all give null.
        return null;
    }
}
