/*
 * Presents a builder of URL-encoded parameters in decoded form: names are encoded before each
 * lookup or write and decoded when listed, and values are encoded on set and decoded on read.
 */
package talnolor

import io.ktor.util.StringValuesBuilder

internal class EncodedStringValues(
    private val delegate: StringValuesBuilder,
) : StringValuesBuilder {
    override val caseInsensitiveName: Boolean = delegate.caseInsensitiveName

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return decodeParameters(delegate).entries()
    }

    override fun getAll(name: String): List<String>? {
        // Plus reads as space here, which matches set: set stores "a b" as "a+b", and this returns
        // it as "a b".
        return delegate.getAll(name.encodeURLParameter())?.map { it.decodeURLQueryComponent(plusIsSpace = true) }
    }

    override fun names(): Set<String> {
        // Names are decoded without treating plus as space.
        return delegate.names().map { it.decodeURLQueryComponent() }.toSet()
    }

    override fun clear() {
        delegate.clear()
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun contains(name: String): Boolean {
        return delegate.contains(name.encodeURLParameter())
    }

    override fun set(name: String, values: Iterable<String>) {
        delegate[name.encodeURLParameter()] = values.map { it.encodeURLParameter(true) }
    }
}
