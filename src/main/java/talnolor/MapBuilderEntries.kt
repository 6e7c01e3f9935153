/*
 * Exposes a MapBuilder's entries as a mutable set. The suppression gives access to the
 * library-internal MapBuilder. Size, clearing and iteration go to the builder, and adding is
 * refused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.collections.MutableMap.MutableEntry
import kotlin.collections.builders.MapBuilder

internal class MapBuilderEntries<K : Any, V : Any>(
    private val builder: MapBuilder<K, V>
) : AbstractMutableSet<MutableEntry<K, V>>() {

    /**
     * Entries cannot be added through this view, and any add call throws.
     */
    override fun add(element: MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun iterator(): MutableIterator<MutableEntry<K, V>> = MapBuilder.EntriesItr(builder)

    override val size: Int get() = builder.size

    override fun clear() = builder.clear()
}
