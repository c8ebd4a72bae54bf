/** Stand-in for the runtime-permission helper's special-permission check (library not served here; name as the callers use it). */
package e.g.a;

import java.util.Arrays;
import java.util.List;

public final class e0 {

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
    public static boolean b(String permission) {
        return SPECIAL.contains(permission);
    }
}
