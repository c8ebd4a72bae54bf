/*
 * Enter-button handler for the welcome guide. It starts MainActivity, stores isFirstOpen as false
 * in LocalStore and then finishes the guide activity.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import storage.prefs.LocalStore;
import com.torbelor.leads.activity.MainActivity;
import com.torbelor.leads.activity.WelcomeGuideActivity;

public final class WelcomeGuideEnterListener implements View.OnClickListener {
    public WelcomeGuideEnterListener(WelcomeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // The done and skip handlers run this same sequence, so the flag ends up false whichever
        // button leaves the guide.
        LocalStore.putBoolean("isFirstOpen", false);
        activity.finish();
    }
    public final WelcomeGuideActivity activity;
}
