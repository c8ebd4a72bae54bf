/** Stand-in for XXPermissions' activity starter (library not served here). */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

public final class StartActivityDelegate {

    public final Activity activity;
    /** A framework Fragment to start from, or null to start from the activity. */
    public final Object fragment;

    public StartActivityDelegate(Activity activity, Object fragment) {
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
