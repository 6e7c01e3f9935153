/*
 * Shared, immutable empty StringValues: it has no names or entries, and getAll returns null for
 * every name.
 */
package talnolor

import io.ktor.util.StringValues

internal object EmptyParameters : StringValues {
    override val caseInsensitiveName: Boolean get() = true

    override fun getAll(name: String): List<String>? = null
    override fun names(): Set<String> = emptySet()
    override fun entries(): Set<Map.Entry<String, List<String>>> = emptySet()

    override fun isEmpty(): Boolean = true
    /**
     * Equality depends only on emptiness, so any empty StringValues equals this object whatever
     * its concrete type.
     */
    override fun equals(other: Any?): Boolean = other is StringValues && other.isEmpty()
    override fun toString(): String = "Parameters ${names()}"
}
