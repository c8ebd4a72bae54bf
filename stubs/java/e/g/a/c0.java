/** Stand-in for the runtime-permission helper's system request (library not served here; name as the callers use it). */
package e.g.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class c0 {

    /** Asks the system for the permissions through a headless fragment and reports to the interceptor. */
    public static void a(Activity activity, List<String> permissions, i_2 listener, k interceptor) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.listener = listener;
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

    /** Headless fragment that makes one request and removes itself on the answer. */
    public static final class RequestFragment extends Fragment {

        List<String> permissions;
        i_2 listener;
        k interceptor;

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
            boolean never = false;
            for (String permission : permissions) {
                int index = Arrays.asList(results).indexOf(permission);
                // A permission missing from the answer (the request was interrupted) is checked again.
                boolean ok = index >= 0 && index < grantResults.length
                    ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                    : s.d(activity, f0.b(new String[] { permission }));
                if (ok) {
                    granted.add(permission);
                }
                else {
                    denied.add(permission);
                    if (!activity.shouldShowRequestPermissionRationale(permission)) never = true;
                }
            }
            if (!granted.isEmpty()) interceptor.b(activity, permissions, granted, denied.isEmpty(), listener);
            if (!denied.isEmpty()) interceptor.d(activity, permissions, denied, never, listener);
            interceptor.c(activity, permissions, false, listener);
            remove(this);
        }
    }
}
