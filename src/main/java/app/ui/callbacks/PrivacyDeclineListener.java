/*
 * Decline-button handler for the privacy dialog. It closes the dialog, records refusal with the
 * location client and finishes the splash screen without starting any other activity.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.AMapLocationClient;
import com.torbelor.leads.activity.SplashActivity;

public class PrivacyDeclineListener implements View.OnClickListener {
    public PrivacyDeclineListener(SplashActivity activity, AlertDialog dialog) {
        this.splashActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        AMapLocationClient.updatePrivacyAgree(this.splashActivity, false);
        this.splashActivity.finish();
    }

    public final SplashActivity splashActivity;
    public final AlertDialog dialog;
}
