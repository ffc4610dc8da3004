// Stand-in for the Aliyun push SDK's PushServiceFactory: its service logs each call, and register
// answers onFailed, as no push server can be reached here.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    static final String TAG = "AliyunPush";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public void setNotificationSmallIcon(int icon) {
                Log.i(TAG, "setNotificationSmallIcon 0x" + Integer.toHexString(icon));
            }

            @Override
            public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
                Log.i(TAG, "register appKey=" + appKey);
                callback.onFailed("-1", "no push server can be reached");
            }
        };
    }
}
