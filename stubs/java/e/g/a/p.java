/** Stand-in for the runtime-permission helper's activity starter (library not served here; name as the callers use it). */
package e.g.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public final class p {

    public final Activity activity;
    /** A framework Fragment to start from, or null to start from the activity. */
    public final Object fragment;

    public p(Activity activity, Object fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    void startActivity(Intent intent) {
        if (fragment instanceof Fragment) {
            ((Fragment) fragment).startActivity(intent);
        }
        else {
            activity.startActivity(intent);
        }
    }
}
