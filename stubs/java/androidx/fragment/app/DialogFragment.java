/** Stand-in for androidx.fragment's DialogFragment (not served here): only the type that ImmersionBar's overloads name. */
package androidx.fragment.app;

public class DialogFragment extends Fragment {
}
