/*
 * Stand-in for the obfuscated Kotlin collections helpers (g.u.j), handing on to the Kotlin stdlib.
 */
package g.u;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class j {
    public static <T> List<T> h(Iterable<? extends T> items) {
        return CollectionsKt.shuffled(items);
    }

    public static <T> T l(List<? extends T> items) {
        return CollectionsKt.first(items);
    }
}
