/** Stand-in for XXPermissions' request fragment (library not served here): asks the system and reports to the interceptor. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Headless fragment that makes one request and removes itself on the answer. */
public final class PermissionFragment extends Fragment {

    List<String> permissions;
    OnPermissionCallback callback;
    IPermissionInterceptor interceptor;

    /** Asks the system for the permissions through a headless fragment and reports to the interceptor. */
    public static void launch(Activity activity, List<String> permissions, OnPermissionCallback callback, IPermissionInterceptor interceptor) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        fragment.interceptor = interceptor;
        add(activity, fragment);
    }

    /** Adds a headless fragment and runs its onCreate now. */
    static void add(Activity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Removes a headless fragment once its work is done. */
    static void remove(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system after its request was lost: nothing to ask.
        if (permissions == null) {
            remove(this);
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] results, int[] grantResults) {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : permissions) {
            int index = Arrays.asList(results).indexOf(permission);
            // A permission missing from the answer (the request was interrupted) is checked again.
            boolean ok = index >= 0 && index < grantResults.length
                ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                : PermissionApi.isGrantedPermissions(activity, PermissionUtils.asArrayList(permission));
            if (ok) {
                granted.add(permission);
            }
            else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) doNotAskAgain = true;
            }
        }
        if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        if (!denied.isEmpty()) interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
        remove(this);
    }
}
