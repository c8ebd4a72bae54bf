/** Stand-in for the status bar helper's bar parameters (library not served here; name as the callers use it). */
package e.e.a;

import android.graphics.Color;

public class b {

    /** Status bar colour. */
    public int a = Color.TRANSPARENT;

    /** Navigation bar colour. */
    public int b = Color.BLACK;

    /** Full screen: the content is laid out under the navigation bar too. */
    public boolean f;
}
