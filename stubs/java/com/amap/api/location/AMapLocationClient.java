/** Stand-in for the AMap location SDK's AMapLocationClient (not served here): keeps the privacy consent. */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    /** Keeps the consent in SharedPreferences "amap" under "privacyAgree". */
    public static void updatePrivacyAgree(Context context, boolean agree) {
        context.getSharedPreferences("amap", Context.MODE_PRIVATE).edit().putBoolean("privacyAgree", agree).apply();
    }
}
