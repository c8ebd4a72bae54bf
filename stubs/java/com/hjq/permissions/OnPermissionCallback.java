/** Stand-in for XXPermissions' result callback (library not served here). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions that were granted; allGranted is true when every requested one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions that were denied; doNotAskAgain is true when the system will not ask again. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
