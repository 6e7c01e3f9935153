/*
 * Packs a color into one 64-bit value and reads it back. The low six bits pick an entry of
 * ColorSpaces.ColorSpacesArray. When that index is 0, alpha, red, green and blue are bytes at bits
 * 56, 48, 40 and 32. Otherwise red, green and blue are half-precision floats at bits 48, 32 and
 * 16, and alpha is 10 bits at bit 6. convert and copy unpack the channels through these getters
 * and build a new value through connect(...).transformToColor or colorOf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.Float16

@JvmInline
value class Color2(val value: ULong) {
    /**
     * The mask keeps six bits, so the index is always in 0..63.
     */
    val colorSpace: ColorSpace2
        get() = ColorSpaces.ColorSpacesArray[(value and 0x3fUL).toInt()]

    /**
     * Example for index 0: a red byte of 255 gives 1.0f, and a byte of 51 gives 0.2f.
     */
    val red: Float
        get() = if ((value and 0x3fUL) == 0UL) {
            ((value shr 48) and 0xffUL).toFloat() / 255.0f
        } else {
            // Float16 reads the 16 bits as a half-precision number, so the channel is not scaled
            // by 255.
            Float16(((value shr 48) and 0xffffUL).toShort()).toFloat()
        }

    val green: Float
        get() = if ((value and 0x3fUL) == 0UL) {
            ((value shr 40) and 0xffUL).toFloat() / 255.0f
        } else {
            Float16(((value shr 32) and 0xffffUL).toShort()).toFloat()
        }

    val blue: Float
        get() = if ((value and 0x3fUL) == 0UL) {
            ((value shr 32) and 0xffUL).toFloat() / 255.0f
        } else {
            Float16(((value shr 16) and 0xffffUL).toShort()).toFloat()
        }

    val alpha: Float
        get() {
            val numerator: Float
            val divisor: Float
            // 8-bit sRGB colors keep alpha in the top byte, other color spaces in 10 bits
            if ((value and 0x3fUL) == 0UL) {
                numerator = ((value shr 56) and 0xffUL).toFloat()
                divisor = 255.0f
            } else {
                // Example: 10-bit alpha 1023 gives 1.0f, and 0 gives 0.0f.
                numerator = ((value shr 6) and 0x3ffUL).toFloat()
                divisor = 1023.0f
            }
            return numerator / divisor
        }

    fun convert(colorSpace: ColorSpace2): Color2 {
        val source = this.colorSpace
        // A color already in the target space comes back unchanged, without building a connector.
        if (colorSpace == source) {
            return this
        }
        // The channels are read in the source space and handed to the connector together with
        // alpha.
        return source.connect(colorSpace).transformToColor(red, green, blue, alpha)
    }

    fun copy(alpha: Float): Color2 {
        // The red, green, blue and color space stay as they are, and only alpha changes; the
        // result is rebuilt through colorOf.
        return colorOf(red, green, blue, alpha, colorSpace)
    }

    override fun toString(): String {
        return "Color($red, $green, $blue, $alpha, ${colorSpace.name})"
    }

    companion object {
        val Black: Color2 = colorOf(4278190080L)
        val DarkGray: Color2 = colorOf(4282664004L)
        val Gray: Color2 = colorOf(4287137928L)
        val LightGray: Color2 = colorOf(4291611852L)
        val White: Color2 = colorOf(4294967295L)
        val Red: Color2 = colorOf(4294901760L)
        val Green: Color2 = colorOf(4278255360L)
        val Blue: Color2 = colorOf(4278190335L)
        val Yellow: Color2 = colorOf(4294967040L)
        val Cyan: Color2 = colorOf(4278255615L)
        val Magenta: Color2 = colorOf(4294902015L)
        val Transparent: Color2 = colorOf(0)
        /**
         * Built with ColorSpaces.Unspecified, so its low six bits differ from the 8-bit constants
         * above.
         */
        val Unspecified: Color2 = colorOf(0.0f, 0.0f, 0.0f, 0.0f, ColorSpaces.Unspecified)
    }
}
