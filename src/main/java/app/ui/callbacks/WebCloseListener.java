/*
 * Close-button handler that finishes WebActivity, so the screen beneath it in the back stack shows
 * again.
 */
package app.ui.callbacks;

import android.view.View;

import com.torbelor.leads.activity.WebActivity;

public final class WebCloseListener implements View.OnClickListener {
    public WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public final WebActivity activity;
}
