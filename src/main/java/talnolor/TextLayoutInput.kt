/*
 * Holds every input that decides a text layout and compares these inputs by value. Two instances
 * are equal only when all ten properties are equal, so a change to any one of them makes the
 * inputs differ. hashCode combines the same ten properties, which keeps it consistent with equals.
 */
package talnolor

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle

class TextLayoutInput(
    val text: AnnotatedString,
    val style: TextStyle,
    val placeholders: List<AnnotatedString.Range<Placeholder>>,
    val maxLines: Int,
    val softWrap: Boolean,
    val overflow: TextOverflow,
    val density: Density,
    val layoutDirection: LayoutDirection,
    val fontFamilyResolver: FontFamily.Resolver,
    val constraints: Constraints,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextLayoutInput) return false
        // Returns false at the first property that differs, starting with the text.
        if (text != other.text) return false
        if (style != other.style) return false
        if (placeholders != other.placeholders) return false
        if (maxLines != other.maxLines) return false
        if (softWrap != other.softWrap) return false
        if (overflow != other.overflow) return false
        if (density != other.density) return false
        if (layoutDirection != other.layoutDirection) return false
        if (fontFamilyResolver != other.fontFamilyResolver) return false
        if (constraints != other.constraints) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the properties in the same order as equals using the usual multiply-by-31 scheme,
        // so equal inputs always hash alike. With text hash h and style hash s, the first two
        // steps give 31*h + s, and Int overflow wraps silently. maxLines is added as its raw Int
        // value.
        var result = text.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + placeholders.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + overflow.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + fontFamilyResolver.hashCode()
        result = 31 * result + constraints.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists all ten properties in declaration order, using each one's own toString.
        return "TextLayoutInput(text=$text, style=$style, placeholders=$placeholders, maxLines=$maxLines, softWrap=$softWrap, overflow=$overflow, density=$density, layoutDirection=$layoutDirection, fontFamilyResolver=$fontFamilyResolver, constraints=$constraints)"
    }
}
