/*
 * Stand-in for the obfuscated Kotlin runtime's intrinsics (g.z.d.j): equality and null checks.
 */
package g.z.d;

import java.util.Objects;

public final class j {
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void b(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void c(Object value, String parameter) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
        }
    }

    public static void g() {
        throw new NullPointerException();
    }
}
