/** Stand-in for the runtime-permission helper's grant check (library not served here; name as the callers use it). */
package e.g.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.List;

public final class s {

    /** Whether every permission in the list is granted. */
    public static boolean d(Context context, List<String> permissions) {
        for (String permission : permissions) {
            boolean granted;
            if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                granted = Environment.isExternalStorageManager();
            }
            else {
                // Below Android 6 every permission was granted at install.
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) return false;
        }
        return true;
    }
}
