/** Stand-in for androidx.fragment's Fragment (not served here): only a slide handle that AppIntro's stand-in keeps. */
package androidx.fragment.app;

public class Fragment {
}
