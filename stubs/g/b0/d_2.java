/*
 * Stand-in for the obfuscated Kotlin int range (g.b0.d_2), handing on to kotlin.ranges.IntRange.
 */
package g.b0;

import java.util.Iterator;

import kotlin.ranges.IntRange;

public final class d_2 implements Iterable<Integer> {
    private final IntRange range;

    public d_2(int first, int last) {
        range = new IntRange(first, last);
    }

    @Override
    public Iterator<Integer> iterator() {
        return range.iterator();
    }
}
