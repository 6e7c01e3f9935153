package talnolor

import java.util.AbstractSet

/**
 * Base class for mutable sets built on [java.util.AbstractSet].
 *
 * Subclasses supply the number of elements through [size2].
 */
abstract class SizedAbstractSet<E> : AbstractSet<E>(), MutableSet<E> {
    /**
     * Subclasses report their element count through this property.
     */
    abstract val size2: Int

    /**
     * Final so that size always reflects size2.
     */
    final override val size: Int
        get() = size2
}
