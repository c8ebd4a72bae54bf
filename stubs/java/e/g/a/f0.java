/** Stand-in for the runtime-permission helper's list utility (library not served here; name as the callers use it). */
package e.g.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class f0 {

    /** The array as a modifiable list. */
    public static List<String> b(String[] permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }
}
