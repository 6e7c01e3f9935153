package talnolor

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Context element that holds the name of the coroutine.
 */
public class CoroutineName(
    /**
     * Coroutine name.
     */
    @JvmField
    val name: String
) : AbstractCoroutineContextElement(Key) {
    /**
     * Equality rests only on the name, so two instances with the same name are interchangeable as
     * context elements.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineName) return false
        if (name != other.name) return false
        return true
    }

    /**
     * Hash follows equals: same name, same hash.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "CoroutineName($name)"
    }

    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>
}
