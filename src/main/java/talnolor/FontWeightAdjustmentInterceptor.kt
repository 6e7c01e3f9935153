@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")

package talnolor

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformResolveInterceptor

/**
 * Apply an adjustment to the actual weight of the font. This adjustment is a linear offset
 * from the given font weight, kept within 1..1000. An adjustment of 0 or [Int.MAX_VALUE]
 * leaves the weight unchanged.
 */
class FontWeightAdjustmentInterceptor(private val fontWeightAdjustment: Int) : PlatformResolveInterceptor {
    /**
     * Int.MAX_VALUE is treated like 0, as no adjustment. Otherwise the sum is clamped: weight 400
     * plus 700 gives 1000, weight 400 minus 500 gives 1.
     */
    override fun interceptFontWeight(fontWeight: FontWeight): FontWeight {
        if (fontWeightAdjustment == 0 || fontWeightAdjustment == Int.MAX_VALUE) {
            return fontWeight
        }

        val targetWeight = (fontWeight.weight + fontWeightAdjustment).coerceIn(1, 1000)
        return FontWeight(targetWeight)
    }

    /**
     * Equality and hash depend only on the adjustment, so two interceptors with the same offset
     * are interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeightAdjustmentInterceptor) return false

        if (fontWeightAdjustment != other.fontWeightAdjustment) return false

        return true
    }

    override fun hashCode(): Int {
        return fontWeightAdjustment.hashCode()
    }

    override fun toString(): String {
        return "AndroidFontResolveInterceptor(fontWeightAdjustment=$fontWeightAdjustment)"
    }
}
