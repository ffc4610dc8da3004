// Stand-in for the Aliyun push SDK's Xiaomi channel: it only logs, as no push server can be reached here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("AliyunPush", "MiPushRegister appId=" + appId + " appKey=" + appKey);
    }
}
