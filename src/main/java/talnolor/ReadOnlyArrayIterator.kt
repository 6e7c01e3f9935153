/*
 * Base iterator over an array buffer that starts on the empty trie node's buffer. hasNext holds
 * while index is below size, and subclasses supply next.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNode

abstract class ReadOnlyArrayIterator<K, V, T> : Iterator<T> {
    var index = 0
    var size = 0
    var buffer: Array<Any?> = TrieNode.EMPTY.buffer
    override fun hasNext(): Boolean = index < size
}
