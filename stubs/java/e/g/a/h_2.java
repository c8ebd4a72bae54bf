/** Stand-in for the runtime-permission helper's settings-intent utility (library not served here; name as the callers use it). */
package e.g.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class h_2 {

    /** The intent that opens this app's details page in the system settings. */
    public static Intent e(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /** Starts the intent through the starter. */
    public static void m(p starter, Intent intent) {
        starter.startActivity(intent);
    }
}
