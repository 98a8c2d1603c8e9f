/*
 * Stand-in for the obfuscated Kotlin runtime's constructor marker (g.z.d.g_2); never instantiated.
 */
package g.z.d;

public final class g_2 {
    private g_2() {
    }
}
