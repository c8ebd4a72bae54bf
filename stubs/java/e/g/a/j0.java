/** Stand-in for the runtime-permission helper's settings-page round trip (library not served here; name as the callers use it). */
package e.g.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class j0 {

    /** Opens this app's settings page for a result and on return reports whether all are granted. */
    public static void d(Activity activity, List<String> permissions, l callback) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        c0.add(activity, fragment);
    }

    /** Headless fragment that opens the settings page once and removes itself on return. */
    public static final class SettingsFragment extends Fragment {

        List<String> permissions;
        l callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system after its round trip was lost: nothing to open.
            if (permissions == null) {
                c0.remove(this);
                return;
            }
            startActivityForResult(h_2.e(getActivity()), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            c0.remove(this);
            if (s.d(activity, permissions)) {
                callback.a();
            }
            else {
                callback.b();
            }
        }
    }
}
