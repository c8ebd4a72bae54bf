/*
 * Connects the push SDK to the backend. The SDK is initialised with LeadsApp's application context
 * and registered asynchronously. The device id it later reports is posted through AppHelper's
 * shared API so the server can reach this device. Both methods return at once, and their callbacks
 * only write to the log, so callers never learn whether either step worked.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.base.tools.common.AppHelper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torbelor.leads.LeadsApp;
import com.torbelor.leads.entity.ApiRes;
import com.torbelor.leads.entity.UserBindDevice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push setup: registerPushChannels starts the push SDK and registers this device; bindDeviceId
 * tells the backend the device id for the logged-in user. Results are only logged.
 */
public final class PushRegistration {

	private static final String TAG = "PushRegistration";

	public static void registerPushChannels () {
		Context ctx = LeadsApp.getContext();
		// The SDK is initialised with the application context before the service is fetched and
		// registered.
		PushServiceFactory.init(ctx);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(ctx, new CommonCallback() {
			@Override
			public void onSuccess (String response) {
				Log.i(TAG, "init cloudchannel success, deviceId: " + response);
			}

			@Override
			public void onFailed (String errorCode, String errorMessage) {
				Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}

	/**
	 * Does nothing without a push service or a device id.
	 */
	public static void bindDeviceId () {
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		if (pushService == null) return;
		String deviceId = pushService.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) return;

		// Retrofit delivers this callback through AppHelper's main-thread executor. deviceId is
		// captured from the enclosing method, so it is effectively final.
		AppHelper.getApi().bindDevice(new UserBindDevice(deviceId)).enqueue(new Callback<ApiRes<Boolean>>() {
			@Override
			public void onResponse (Call<ApiRes<Boolean>> call, Response<ApiRes<Boolean>> response) {
				ApiRes<Boolean> res = response.body();
				if (res != null && res.isResult()) {
					Log.i(TAG, "bind device success: " + deviceId);
				}
				else {
					// Retrofit gives a null body for a non-2xx reply, so the HTTP status code is
					// logged in place of the server's message.
					Log.w(TAG, "bind device failed: " + (res == null ? "HTTP " + response.code() : res.getMsg()));
				}
			}

			@Override
			public void onFailure (Call<ApiRes<Boolean>> call, Throwable t) {
				Log.w(TAG, "bind device failed", t);
			}
		});
	}
}
