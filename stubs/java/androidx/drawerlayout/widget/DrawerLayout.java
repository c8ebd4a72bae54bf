/** Stand-in for androidx's DrawerLayout (not served here): only the type that ImmersionBar checks layouts against. */
package androidx.drawerlayout.widget;

public class DrawerLayout extends android.view.ViewGroup {

    public DrawerLayout(android.content.Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
