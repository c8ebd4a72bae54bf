/** Stand-in for the status bar helper (library not served here; names as the callers use them). */
package e.e.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class g_2 {

    /** The bar parameters, applied by f(). */
    public final b l = new b();

    /** The activity whose window is styled. */
    public final Activity a_4;

    private boolean fitsSystemWindows;

    private g_2(Activity activity) {
        this.a_4 = activity;
    }

    /** A helper for the activity's window. */
    public static g_2 l(Activity activity) {
        return new g_2(activity);
    }

    /** With true the content is kept below the status bar. */
    public g_2 d(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** Applies the colours, full screen and the content's insets to the window. */
    public void f() {
        Window window = a_4.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(l.a);
        window.setNavigationBarColor(l.b);

        // The content is drawn under the status bar; full screen also puts it under the navigation bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (l.f) flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flags);

        if (fitsSystemWindows) {
            ViewGroup content = (ViewGroup) a_4.findViewById(android.R.id.content);
            View child = content.getChildAt(0);
            if (child != null) {
                child.setFitsSystemWindows(true);
                child.requestApplyInsets();
            }
        }
    }
}
