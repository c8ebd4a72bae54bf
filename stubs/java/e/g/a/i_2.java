/** Stand-in for the runtime-permission helper's result listener (library not served here; name as the callers use it). */
package e.g.a;

import java.util.List;

public interface i_2 {

    /** The permissions that were granted; all is true when every requested one was. */
    void a(List<String> granted, boolean all);

    /** The permissions that were denied; never is true when the system will not ask again. */
    void b(List<String> denied, boolean never);
}
