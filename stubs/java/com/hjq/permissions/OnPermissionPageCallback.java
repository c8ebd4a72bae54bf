/** Stand-in for XXPermissions' settings-page return callback (library not served here). */
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    /** All the permissions are granted on return. */
    void onGranted();

    /** Some are still denied on return. */
    void onDenied();
}
