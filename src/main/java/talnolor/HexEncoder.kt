/*
 * Encodes bytes as text, with two HexDigits characters per byte and the high nibble first.
 */
package talnolor

internal object HexEncoder {

    fun toHex(bytes: ByteArray): String {
        val chars = CharArray(bytes.size * 2)
        var i = 0
        for (b in bytes) {
            // Masking with 0xFF keeps negative bytes in the range 0..255.
            val v = b.toInt() and 0xFF
            chars[i++] = HexDigits[v shr 4]
            chars[i++] = HexDigits[v and 0x0F]
        }
        return String(chars)
    }
}
