/*
 * Makes an Android Typeface fake the bold weight or italic style that a Compose font request asks
 * for but the loaded Font lacks, while anything that is not a Typeface passes through unchanged.
 * The suppression lets the file call the library's TypefaceHelperMethodsApi28.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.graphics.Typeface
import android.os.Build
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceHelperMethodsApi28

object TypefaceResolver {
    // slot: 1 = weight and style, 2 = weight only, 3 = style only
    fun resolve(slot: Int, typeface: Any, font: Font, requestedWeight: FontWeight, style: Int): Any {
        if (typeface !is Typeface) return typeface

        // Weight is only synthesized upward: Bold requested on a Normal font counts as a mismatch,
        // but Light requested on a Bold font does not.
        val weightMismatch = (slot == 1 || slot == 2) &&
            font.weight != requestedWeight &&
            requestedWeight >= FontWeight.SemiBold &&
            font.weight < FontWeight.SemiBold
        val styleMismatch = (slot == 1 || slot == 3) && style != font.style.value

        if (styleMismatch || weightMismatch) {
            if (Build.VERSION.SDK_INT < 28) {
                // Before API 28 only italic can be added; an upright request on an italic font
                // ends up NORMAL.
                val swapItalic = styleMismatch && style == FontStyle.Italic.value
                val targetStyle = when {
                    weightMismatch && swapItalic -> Typeface.BOLD_ITALIC
                    weightMismatch -> Typeface.BOLD
                    swapItalic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
                return Typeface.create(typeface, targetStyle)
            }
            return TypefaceHelperMethodsApi28.create(
                typeface,
                if (weightMismatch) requestedWeight.weight else font.weight.weight,
                if (styleMismatch) style == FontStyle.Italic.value else font.style.value == FontStyle.Italic.value,
            )
        }

        return typeface
    }
}
