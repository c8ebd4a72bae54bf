/** Stand-in for XXPermissions' settings-page fragment (library not served here): the settings round trip. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Headless fragment that opens the settings page once and removes itself on return. */
public final class PermissionPageFragment extends Fragment {

    List<String> permissions;
    OnPermissionPageCallback callback;

    /** Opens this app's settings page for a result and on return reports whether all are granted. */
    public static void beginRequest(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionPageFragment fragment = new PermissionPageFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        PermissionFragment.add(activity, fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system after its round trip was lost: nothing to open.
        if (permissions == null) {
            PermissionFragment.remove(this);
            return;
        }
        startActivityForResult(PermissionUtils.getApplicationDetailsIntent(getActivity()), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        PermissionFragment.remove(this);
        if (PermissionApi.isGrantedPermissions(activity, permissions)) {
            callback.onGranted();
        }
        else {
            callback.onDenied();
        }
    }
}
