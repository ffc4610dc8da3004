/*
 * Bridges the system camera to JavaScript. showCamera stores the JS callback and launches the
 * image-capture activity, and onActivityResult (this module is registered as an activity listener
 * in the constructor) picks up the returned bitmap. insertImage saves that bitmap as a JPEG under
 * PATH and adds a MediaStore row. The callback then receives a map holding "uri" on success and an
 * empty map otherwise. mCallback is the shared state between the two halves, so only one capture
 * can be pending at a time, and a second showCamera call before the result replaces the first
 * callback.
 */
package com.welravel.mobile_rn_base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 相机拍照原生模块,封装rn原生桥
 */

public class CameraModule extends ReactContextBaseJavaModule implements ActivityEventListener, NativeModule {

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so that only
     * this module's capture result is handled.
     */
    static final int REQUEST_LAUNCH_IMAGE_CAPTURE = 1;

    static final int REQUEST_LAUNCH_IMAGE_LIBRARY = 2;

    static final int REQUEST_LAUNCH_VIDEO_LIBRARY = 3;

    static final int REQUEST_LAUNCH_VIDEO_CAPTURE = 4;

    /**
     * Kept so onActivityResult can reach the ContentResolver used by insertImage.
     */
    private final ReactApplicationContext mReactContext;

    /**
     * Callback waiting on a capture result; null means nothing is pending, and onActivityResult
     * then ignores incoming results.
     */
    private Callback mCallback;

    /**
     * Rebuilt for every reply, both on the no-activity error path and in onActivityResult.
     */
    private WritableMap response;

    public CameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult would never be called and the stored callback
        // would never fire.
        reactContext.addActivityEventListener(this);
        mReactContext = reactContext;
        Utils.setReactContext(reactContext);
    }

    @Override
    public String getName() {
        // Name under which JavaScript looks this module up among the native modules.
        return "CameraModule";
    }

    /**
     * 打开相机
     *
     */
    @ReactMethod
    public void showCamera(final Callback callback) {
        Activity currentActivity = getCurrentActivity();

        // With no activity, the method replies at once with an "error" key and does not keep the
        // callback.
        if (currentActivity == null) {
            Utils.logToJs("showCamera currentActivity is null!");
            response = Arguments.createMap();
            response.putString("error", "can't find current Activity");
            callback.invoke(response);
            return;
        }
        // Stored before launching because the result arrives later, through onActivityResult.
        mCallback = callback;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentActivity.startActivityForResult(intent, REQUEST_LAUNCH_IMAGE_CAPTURE);
    }


    /**
     * Image table on shared external storage; insertImage adds its row here.
     */
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Computed once at class load, and ends with a slash because insertImage joins directory and
     * filename by plain concatenation.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().toString() + "/" + "AndroidMedia" + "/";


    /**
     * 相机返回图片保存到文件夹
     */
    private Uri insertImage(ContentResolver cr, String name, long dateTaken, String directory,
                            String filename, Bitmap source) {

        OutputStream outputStream = null;
        // For example, PATH plus a name of the form yyyyMMdd_HHmmss.jpg gives the absolute path
        // stored in the DATA column.
        String filePath = directory + filename;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                // A failed mkdirs surfaces as an IOException from createNewFile, which makes the
                // method return null.
                dir.mkdirs();
            }
            File file = new File(directory, filename);
            // If a file with this name already exists, createNewFile returns false and nothing is
            // written, but the MediaStore row below is still inserted for that path.
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                // Quality 75 on the 0 to 100 JPEG scale.
                source.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                Utils.logToJs("insertImage file[%s]" , file.getAbsoluteFile());

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens in finally so the stream is released on every path; close errors are
            // ignored because the result no longer depends on them.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
        // The 7 is only an initial capacity hint; five columns are filled.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The absolute path ties the new row to the file just written.
        values.put(MediaStore.MediaColumns.DATA, filePath);
        // Returns the content URI of the new row, which onActivityResult passes to JavaScript as
        // "uri".
        return cr.insert(IMAGE_URI, values);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and any result that arrives when no capture is pending.
        if (requestCode != REQUEST_LAUNCH_IMAGE_CAPTURE || mCallback == null) {
            return;
        }
        response = Arguments.createMap();
        // If the capture is cancelled or external storage is not mounted, the callback still
        // fires, with an empty map.
        if (resultCode == Activity.RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // With no output URI set on the intent, the camera app returns a small bitmap under
            // the "data" extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The name has one-second resolution, so two captures within the same second map to
            // the same file.
            String filename = new DateFormat().format("yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";

            Utils.logToJs("onActivityResult filename[%s]" , filename);
            long dateTaken = System.currentTimeMillis();
            // The filename serves as both the title and the display name of the MediaStore row.
            Uri uri = insertImage(mReactContext.getContentResolver(), filename, dateTaken, PATH, filename, bitmap);

            if (uri != null) {
                response.putString("uri", uri.toString());
            }
        }
        // Invoked once and then cleared, so a later result cannot reuse a callback that has
        // already fired.
        mCallback.invoke(response);
        mCallback = null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

}
