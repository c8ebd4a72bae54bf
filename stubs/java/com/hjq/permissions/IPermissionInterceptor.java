/** Stand-in for XXPermissions' request interceptor (library not served here). */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /** Launches the request. */
    void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback);

    /** Reports the granted ones. */
    void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions, boolean allGranted, OnPermissionCallback callback);

    /** The request has finished. */
    void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback);

    /** Reports the denied ones. */
    void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback);
}
