/**
 * Stand-in for the Alibaba push SDK's PushServiceFactory (not served here): the service is null
 * until init; register gives this install a random device id, kept in SharedPreferences "push"
 * under "deviceId"; every call answers onSuccess at once.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        service = new LocalPushService(context.getApplicationContext());
    }

    /** The service, null until init. */
    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static final class LocalPushService implements CloudPushService {

        private final Context context;
        private String deviceId;

        LocalPushService(Context context) {
            this.context = context;
        }

        @Override
        public void register(Context ctx, CommonCallback callback) {
            SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            String id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("deviceId", id).apply();
            }
            deviceId = id;
            callback.onSuccess(id);
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess("success");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            callback.onSuccess("success");
        }
    }
}
