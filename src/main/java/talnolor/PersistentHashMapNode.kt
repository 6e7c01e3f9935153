/*
 * Builds a base node over the given node with eight fresh mutable iterators.
 */
package talnolor

class PersistentHashMapNode<K, V>(
    node: EmptyArrayHolder<K, V>
) : PersistentHashMapBaseNode<K, V, K>(node, Array<NodeIterator<K, V>>(8) { MutableArrayIterator<K, V>() })
