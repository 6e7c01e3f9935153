/*
 * Writes byte, short, int and long values read as unsigned, so a byte of -1 prints as 255. The
 * quoted flag picks writeQuoted over writeRaw for every value.
 */
package talnolor

class UnsignedTextWriter(writer: OutputWriter, val quoted: Boolean) : TextWriterBase(writer) {
    override fun writeUnsignedByte(value: Byte) {
        if (quoted) writeQuoted(value.toUByte().toString()) else writeRaw(value.toUByte().toString())
    }

    override fun writeUnsignedInt(value: Int) {
        if (quoted) writeQuoted(value.toUInt().toString()) else writeRaw(value.toUInt().toString())
    }

    override fun writeUnsignedLong(value: Long) {
        if (quoted) writeQuoted(value.toULong().toString()) else writeRaw(value.toULong().toString())
    }

    override fun writeUnsignedShort(value: Short) {
        if (quoted) writeQuoted(value.toUShort().toString()) else writeRaw(value.toUShort().toString())
    }
}
