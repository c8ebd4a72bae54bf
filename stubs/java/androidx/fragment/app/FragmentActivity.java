/** Stand-in for androidx.fragment's FragmentActivity (not served here): only the type that ImmersionBar checks activities against. */
package androidx.fragment.app;

public class FragmentActivity extends android.app.Activity {
}
