@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.json.internal.AbstractJsonTreeDecoder
import kotlinx.serialization.json.JsonElement

/**
 * Tree decoder over a single primitive [JsonElement], which is read under the "primitive" tag.
 * Every element index asked for is reported as 0.
 */
class PrimitiveJsonDecoder(json: JsonCodec, private val value: JsonElement) : AbstractJsonTreeDecoder(json, value) {
    override fun currentValue(): JsonElement = value

    override fun decodeTaggedPrimitive(tag: String): JsonElement {
        // Compared by reference, which holds because init pushes this same literal.
        if (tag !== "primitive") {
            throw IllegalArgumentException("This input can only handle primitives with 'primitive' tag")
        }
        return value
    }

    /**
     * Always 0, so a caller reading in a loop must stop on its own.
     */
    override fun decodeElementIndex(descriptor: TypeDescriptor): Int = 0

    /**
     * The tag is pushed at construction so the first read finds "primitive" on the stack.
     */
    init {
        tagStack.add("primitive")
    }
}
