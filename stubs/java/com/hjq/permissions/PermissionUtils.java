/** Stand-in for XXPermissions' utilities (library not served here): lists, the settings intent and its start. */
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    /** The permissions as a modifiable list. */
    public static List<String> asArrayList(String... permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    /** The intent that opens this app's details page in the system settings. */
    public static Intent getApplicationDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /** Starts the intent through the starter. */
    public static void startActivity(StartActivityDelegate starter, Intent intent) {
        starter.startActivity(intent);
    }
}
