/*
 * Agree-button handler for the splash screen's privacy dialog. It closes the dialog, starts crash
 * reporting, records location consent and registers push channels. Only then does it open
 * WelcomeGuideActivity and finish the splash screen.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.PushRegistration;
import app.common.WechatShare;
import com.amap.api.location.AMapLocationClient;
import com.torbelor.leads.activity.SplashActivity;
import com.torbelor.leads.activity.WelcomeGuideActivity;

public class PrivacyAgreeListener implements View.OnClickListener {
    public PrivacyAgreeListener(SplashActivity activity, AlertDialog dialog) {
        this.splashActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        WechatShare.initCrashReport();
        // Passing true records consent with the location client, while PrivacyDeclineListener
        // passes false.
        AMapLocationClient.updatePrivacyAgree(this.splashActivity, true);
        PushRegistration.registerPushChannels();
        Intent intent = new Intent(this.splashActivity, WelcomeGuideActivity.class);
        this.splashActivity.startActivity(intent);
        this.splashActivity.finish();
    }

    public final SplashActivity splashActivity;
    public final AlertDialog dialog;
}
