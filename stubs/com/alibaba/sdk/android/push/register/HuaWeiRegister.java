// Stand-in for the Aliyun push SDK's Huawei channel: it only logs, as no push server can be reached here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.i("AliyunPush", "HuaWeiRegister " + context.getPackageName());
    }
}
