/** Stand-in for XXPermissions' permission checks (library not served here). */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.Arrays;
import java.util.List;

public final class PermissionApi {

    /** Permissions granted on a settings page instead of the system's request dialog. */
    private static final List<String> SPECIAL = Arrays.asList(
        "android.permission.MANAGE_EXTERNAL_STORAGE",
        "android.permission.SYSTEM_ALERT_WINDOW",
        "android.permission.WRITE_SETTINGS",
        "android.permission.REQUEST_INSTALL_PACKAGES",
        "android.permission.ACCESS_NOTIFICATION_POLICY",
        "android.permission.PACKAGE_USAGE_STATS",
        "android.permission.SCHEDULE_EXACT_ALARM",
        "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE"
    );

    /** Whether the permission is a special one. */
    public static boolean isSpecialPermission(String permission) {
        return SPECIAL.contains(permission);
    }

    /** Whether every permission in the list is granted. */
    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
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
