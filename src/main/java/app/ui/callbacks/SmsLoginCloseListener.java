/*
 * Close-button handler that finishes SmsLoginActivity, so the activity beneath it in the back
 * stack shows again.
 */
package app.ui.callbacks;

import android.view.View;

import com.torbelor.leads.activity.SmsLoginActivity;

public final class SmsLoginCloseListener implements View.OnClickListener {
    public SmsLoginCloseListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public final SmsLoginActivity activity;
}
