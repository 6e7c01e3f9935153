/*
 * Builder backed by a persistent hash-map builder; each instance gives the base class its own
 * array of eight fresh mutable array iterators.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder

internal class PersistentMapBuilder<K, V> internal constructor(
    builder: PersistentHashMapBuilder<K, V>
) : PersistentMapBaseBuilder<K, V, V>(
    builder = builder,
    mutableIterators = Array(8) { MutableArrayIterator() }
)
