/** Stand-in for the runtime-permission helper's settings-page return callback (library not served here; name as the callers use it). */
package e.g.a;

public interface l {

    /** All the permissions are granted on return. */
    void a();

    /** Some are still denied on return. */
    void b();
}
