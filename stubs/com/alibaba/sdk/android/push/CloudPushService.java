// Stand-in for the Aliyun push SDK's CloudPushService: a push server's client, which can't reach its server here.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void setNotificationSmallIcon(int icon);

    void register(Context context, String appKey, String appSecret, CommonCallback callback);
}
