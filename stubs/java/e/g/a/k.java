/** Stand-in for the runtime-permission helper's request interceptor (library not served here; name as the callers use it). */
package e.g.a;

import android.app.Activity;

import java.util.List;

public interface k {

    /** Launches the request. */
    void a(Activity activity, List<String> permissions, i_2 listener);

    /** Reports the granted ones. */
    void b(Activity activity, List<String> permissions, List<String> granted, boolean all, i_2 listener);

    /** The request has finished. */
    void c(Activity activity, List<String> permissions, boolean skipped, i_2 listener);

    /** Reports the denied ones. */
    void d(Activity activity, List<String> permissions, List<String> denied, boolean never, i_2 listener);
}
