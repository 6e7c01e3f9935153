/*
 * Builds platform Typefaces for Compose font requests. A generic family is passed by its name, and
 * the default family is passed as null.
 */
package talnolor

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily

class TypefaceResolver3 : TypefaceResolver2 {
    override fun createTypeface(fontFamily: GenericFontFamily, fontWeight: FontWeight, style: Int): Typeface {
        return createTypeface(fontFamily.name, fontWeight, style)
    }

    override fun createDefaultTypeface(fontWeight: FontWeight, style: Int): Typeface {
        return createTypeface(null, fontWeight, style)
    }

    companion object {
        @JvmStatic
        fun createTypeface(
            familyName: String?,
            weight: FontWeight, style: Int
        ): Typeface {
            // A plain request (style 0, normal weight, no family name) returns Typeface.DEFAULT.
            // Any other request resolves a base face and applies the exact weight, with italic
            // only when style is 1; for example, bold with style 1 gives weight 700 italic.
            if (style != 0 || weight != FontWeight.Normal || (familyName != null) && !familyName.isEmpty()) {
                val baseTypeface: Typeface? =
                    if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0)
                return Typeface.create(baseTypeface, weight.weight, style == 1)
            } else {
                return Typeface.DEFAULT
            }
        }
    }
}
