/*
 * Bundles the activity, its application context and the phone auth helper, so that login-page
 * callbacks can reach all three.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class LoginUiHolder {

    public Context appContext;

    public Activity activity;

    public PhoneNumberAuthHelper authHelper;

    public LoginUiHolder(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context outlives the activity, so toasts shown from callbacks do not
        // hold on to the activity.
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }
}
