/*
 * Logs the result of a push SDK call under SplashActivity's tag, adding the error code and message
 * on failure. Neither path changes any app state.
 */
package app.ui.callbacks;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.torbelor.leads.activity.SplashActivity;

public class PushBindCallback implements CommonCallback {
    public PushBindCallback(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Log.i(splashActivity.tag, "unbind account success" + "\n");
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Log.i(splashActivity.tag, "bind account failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
    }

    public final SplashActivity splashActivity;
}
