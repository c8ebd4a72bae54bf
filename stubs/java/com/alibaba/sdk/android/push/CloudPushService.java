/** Stand-in for the Alibaba push SDK's CloudPushService (not served here): registration and account binding. */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /** Registers this install and gives it a device id. */
    void register(Context context, CommonCallback callback);

    /** This install's device id, null before register. */
    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
