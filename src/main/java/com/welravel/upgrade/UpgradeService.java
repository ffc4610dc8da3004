/*
 * Downloads an app update, shows its progress in a dialog, then hands the file to the package
 * installer. download builds or reuses a horizontal ProgressDialog for the calling Activity. It
 * then queues a request on a DownloadManager that is built lazily and shared, and stores the
 * returned id. Callback handles the manager's events: it advances the dialog, and on success or
 * failure clears the id through finishDownload, which makes isDownloading false. On success it
 * also dismisses the dialog and starts an ACTION_VIEW intent for the apk. destroy releases the
 * manager's threads.
 */
package com.welravel.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Logger;
import com.coolerfall.download.OkHttpDownloader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welravel.https.NetMainReactPackage;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 更新下载services
 */
public class UpgradeService{

    /**
     * Reused while its owner Activity is the caller's. A call from a different Activity gets a new
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Built on first use by getDownloadManager and kept until destroy releases it.
     */
    private DownloadManager downloadManager;

    /**
     * Set by each download call. Callback reads it to reach the content resolver and to start the
     * install activity.
     */
    private ReactApplicationContext reactContext;

    /**
     * Id the manager returned for the current request. finishDownload sets it to -1, which
     * isDownloading and the cancel listener treat as no download.
     */
    private int downloadId;

    /**
     * One instance per request. It drives the shared dialog and clears the service's id when the
     * download ends.
     */
    public static class Callback extends DownloadCallback{

        private long startTimestamp = 0;
        /**
         * Bytes already counted into the dialog's progress. onProgress adds only the share of the
         * bytes that arrived since then.
         */
        private long startSize = 0;
        private ProgressDialog progressDialog;
        private UpgradeService upgradeService;
        private Activity currentActivity;

        public Callback(ProgressDialog progressDialog, UpgradeService upgradeService, Activity currentActivity) {
            this.progressDialog = progressDialog;
            this.upgradeService = upgradeService;
            this.currentActivity = currentActivity;
        }

        @Override
        public void onStart(int downloadId, long totalBytes) {
            Log.i("Application", "start download: " + downloadId);
            Log.i("Application", "totalBytes: " + totalBytes);
            startTimestamp = System.currentTimeMillis();
            // Reset so progress counting starts from zero each time a download starts.
            startSize = 0;
        }

        @Override
        public void onRetry(int downloadId) {
            Log.i("Application", "retry downloadId: " + downloadId);
        }

        @Override
        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            Log.i("Application", "startSize: " + startSize);
            // Adds the percentage for the new bytes only. With totalBytes 300000, a report of
            // 150000 after 60000 adds (90000 × 100 / 300000) = 30 points, truncated to an int.
            progressDialog.incrementProgressBy((int)((bytesWritten - startSize) * 100.0f / totalBytes));
            startSize = bytesWritten;
        }

        @Override
        public void onSuccess(int downloadId, String filePath) {
            Log.i("Application", "success: " + downloadId + ",filePath[" + filePath + "]");
            // The dialog is dismissed and the id cleared before the install intent starts, so a
            // later upgrade call does not see a download as running.
            progressDialog.dismiss();
            upgradeService.finishDownload();

            Uri uri = Uri.parse(filePath);

            ContentResolver cr = this.upgradeService.reactContext.getApplicationContext().getContentResolver();
            Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                cursor.moveToFirst();
            }
            //打开安装apk的intent
            actionViewIntent(filePath, "application/vnd.android.package-archive");
        }

        /**
         * NEW_TASK is set because the intent is started from the React application context rather
         * than an Activity. Any exception from building or starting the intent is caught and
         * dropped.
         */
        public void actionViewIntent(String path,String mimetype){
            try {
                // The scheme is simply put in front of the path, so path must be an absolute
                // file-system path.
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + path), mimetype);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.upgradeService.reactContext.startActivity(intent);
            }catch(Exception e){
            }
        }

        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
            Log.i("Application", "fail: " + downloadId + " " + statusCode + " " + errMsg);
            // Only the id is cleared here. The dialog is left in whatever state it was in.
            upgradeService.finishDownload();
        }
    }

    /**
     * Builds the manager once and reuses it. When NetMainReactPackage.beIgnoreHttps allows it, the
     * client from getUnsafeOkHttpsClient is used; otherwise a default OkHttpClient is used. Up to
     * three downloads run at once, and the manager's messages go to logcat at debug level under
     * the tag Application.
     */
    private DownloadManager getDownloadManager(ReactApplicationContext reactContext){
        if (downloadManager != null) {
            return downloadManager;
        }

        OkHttpClient httpsClient;
        if (NetMainReactPackage.beIgnoreHttps(reactContext)) {//信任所有https请求
            httpsClient = NetMainReactPackage.getUnsafeOkHttpsClient();
        } else {
            httpsClient = new OkHttpClient.Builder().build();
        }

        downloadManager = new DownloadManager.Builder().context(reactContext.getApplicationContext())
                .downloader(OkHttpDownloader.create(httpsClient))
                .threadPoolSize(3)
                .logger(
                        new Logger() {
                            @Override
                            public void log(String message) {
                                Log.d("Application", message);
                            }
                        })
                .build();
        return downloadManager;
    }

    public boolean isDownloading(ReactApplicationContext reactContext){
        // When downloadId is -1, this is false without asking the manager. Otherwise the manager
        // says whether that id is still active. Calling this may build the manager.
        boolean beDownload = downloadId > -1 && (getDownloadManager(reactContext).isDownloading(downloadId));

        Log.i("Application", "beDownload=" + beDownload);
        return beDownload;
    }

    /**
     * Each call queues a new request and overwrites downloadId; it does not check isDownloading
     * itself. The Activity passed in owns the dialog, and the React context serves both the
     * install intent and the manager.
     */
    public void download(String downloadUrl, Activity currentActivity, final ReactApplicationContext reactContext){
        // A dialog owned by another Activity, for example one that has since been recreated, is
        // replaced rather than reused.
        if(progressDialog == null || progressDialog.getOwnerActivity() != currentActivity){
            progressDialog = new ProgressDialog(currentActivity);
            progressDialog.setOwnerActivity(currentActivity);
            progressDialog.setTitle("软件下载");
            progressDialog.setMessage("软件下载进度：");
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的形式为水平进度条
            progressDialog.setMax(100);//设置最大进度
            progressDialog.setIndeterminate(false);//设置进度条是否为不明确
            // Cancelling hides the dialog and cancels the request. The id is read when the
            // listener fires, so it cancels whichever download is current. The reactContext used
            // is the one captured when the dialog was built.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.hide();
                    if (downloadId != -1) {
                        getDownloadManager(reactContext).cancel(downloadId);
                    }
                }
            });
        }

        // Stored before the request is queued, because the callbacks read it.
        this.reactContext = reactContext;
        // A failed attempt is retried after 6 seconds, and progress is reported at most once a
        // second.
        DownloadRequest downloadRequest =
                new DownloadRequest.Builder().url(downloadUrl)
                        .downloadCallback(
                                new Callback(progressDialog,this, currentActivity))
                        .retryInterval(6, TimeUnit.SECONDS)
                        .progressInterval(1, TimeUnit.SECONDS)
                        .build();
        downloadId = getDownloadManager(reactContext).add(downloadRequest);

        // Reset for every download, because a reused dialog keeps its previous progress.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public void finishDownload(){
        // -1 means no download. Callback calls this on both success and failure.
        downloadId = -1;
    }

    /**
     * Releases the manager's threads if the manager was ever built. No other state is reset.
     */
    public void destroy() {
        if(downloadManager != null){
            downloadManager.release();
        }
    }

}
