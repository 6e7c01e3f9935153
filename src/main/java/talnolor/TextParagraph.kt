/*
 * Lays out plain, unstyled text as a single paragraph with no span styles or placeholders. The
 * text is cut off after maxLines without an ellipsis.
 */
package talnolor

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints

fun createParagraph(
    text: String,
    style: TextStyle,
    width: Long,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    maxLines: Int
): Paragraph {
    val spanStyles = emptyList<AnnotatedString.Range<SpanStyle>>()
    val placeholders = emptyList<AnnotatedString.Range<Placeholder>>()

    // The width argument is wrapped directly as Constraints, so it must already be a packed
    // constraints value, not a width in pixels.
    return Paragraph(
        paragraphIntrinsics = ParagraphIntrinsics(
            text = text,
            style = style,
            spanStyles = spanStyles,
            placeholders = placeholders,
            density = density,
            fontFamilyResolver = fontFamilyResolver
        ),
        maxLines = maxLines,
        ellipsis = false,
        constraints = Constraints(width)
    )
}
