/** Stand-in for the runtime-permission helper's request builder (library not served here; name as the callers use it). */
package e.g.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class l0 {

    /** The interceptor that shows rationales and receives the results. */
    public k c;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    /** The context is the activity that asks. */
    public l0(Context context) {
        this.context = context;
    }

    /** Adds a permission to the request. */
    public l0 b(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /** Runs the request: with all granted it reports them at once, else the interceptor launches it. */
    public void c(i_2 listener) {
        Activity activity = (Activity) context;
        if (s.d(activity, permissions)) {
            c.b(activity, permissions, permissions, true, listener);
            c.c(activity, permissions, false, listener);
        }
        else {
            c.a(activity, permissions, listener);
        }
    }

    /** The permissions of the list that are not granted. */
    public static List<String> a(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!s.d(context, f0.b(new String[] { permission }))) denied.add(permission);
        }
        return denied;
    }

    /** Opens this app's details page in the system settings. */
    public static void e(Context context, List<String> permissions) {
        Intent intent = h_2.e(context);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
