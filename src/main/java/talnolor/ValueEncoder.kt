/*
 * Encoder that writes each integer as unsigned decimal text, passed under tag to parent. Negative
 * inputs wrap: -1 as a Byte gives "255" and as an Int gives "4294967295".
 */
package talnolor

import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.SerializersModule

class ValueEncoder(@JvmField val parent: z, @JvmField val tag: String) : AbstractEncoder() {
    override val serializersModule: SerializersModule = parent.b_3.b

    fun writeString(s: String) {
        parent.X(tag, im3(s, false, null))
    }

    override fun encodeShort(value: Short) {
        writeString(value.toUShort().toString())
    }

    override fun encodeByte(value: Byte) {
        writeString(value.toUByte().toString())
    }

    override fun encodeInt(value: Int) {
        writeString(value.toUInt().toString())
    }

    override fun encodeLong(value: Long) {
        writeString(value.toULong().toString())
    }
}
