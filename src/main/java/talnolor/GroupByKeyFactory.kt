/*
 * Groups a collection's segments into insertion-ordered sets, keyed by kind alone or by kind
 * paired with value.
 */
package talnolor

import java.util.HashMap
import java.util.LinkedHashSet

class GroupByKeyFactory(
    val owner: SegmentCollection
) : () -> HashMap<Any, LinkedHashSet<Segment>> {
    override fun invoke(): HashMap<Any, LinkedHashSet<Segment>> {
        val map = HashMap<Any, LinkedHashSet<Segment>>()

        var i = 0
        // The size is read once, so the loop covers exactly the segments present when it starts.
        val size = owner.segments.size
        while (true) {
            if (i < size) {
                val segment = owner.segments[i]
                val value = segment.value

                val kind: Any = segment.kind
                // Example: A(kind 1, no value), B(kind 1, value "x"), C(kind 1, no value) give 1 →
                // [A, C] and CompositeKey(1, "x") → [B].
                val key = if (value != null) {
                    CompositeKey(kind, segment.value)
                } else {
                    kind
                }

                // LinkedHashSet keeps segments in list order and keeps only one of any equal
                // segments; the HashMap itself keeps no key order.
                val segments = map.getOrPut(key, ::LinkedHashSet)
                segments.add(segment)
                i++
            } else {
                return map
            }
        }
    }
}
