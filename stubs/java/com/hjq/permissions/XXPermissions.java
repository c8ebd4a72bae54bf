/** Stand-in for XXPermissions, the runtime-permission helper (library not served here): its request builder. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    /** The interceptor that shows rationales and receives the results. */
    private IPermissionInterceptor interceptor;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    /** The context is the activity that asks. */
    public XXPermissions(Context context) {
        this.context = context;
    }

    /** Adds a permission to the request. */
    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /** Sets the interceptor that shows rationales and receives the results. */
    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Runs the request: with all granted it reports them at once, else the interceptor launches it. */
    public void request(OnPermissionCallback callback) {
        Activity activity = (Activity) context;
        if (PermissionApi.isGrantedPermissions(activity, permissions)) {
            interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions, false, callback);
        }
        else {
            interceptor.launchPermissionRequest(activity, permissions, callback);
        }
    }

    /** The permissions of the list that are not granted. */
    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionApi.isGrantedPermissions(context, PermissionUtils.asArrayList(permission))) denied.add(permission);
        }
        return denied;
    }

    /** Opens this app's details page in the system settings. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = PermissionUtils.getApplicationDetailsIntent(context);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
