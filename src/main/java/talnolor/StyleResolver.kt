/*
 * Returns a copy of a text style in which every unset field has a concrete value. Null span fields
 * take fixed defaults. Unspecified font size, letter spacing and background take the
 * SpanStyleDefaults values. A missing locale list takes the platform's current locales. In the
 * paragraph style, line height and indent get defaults too, and text direction is set from the
 * layout direction. The platform style is passed through.
 */
package talnolor

import androidx.compose.ui.unit.LayoutDirection

fun resolveStyle(style: TextStyleHolder, direction: LayoutDirection): TextStyleHolder {
    val spanStyle = style.spanStyle
    // Fields are passed positionally, so their order must match the SpanStyleData constructor.
    val resolvedSpanStyle = SpanStyleData(
        spanStyle.foreground.takeOrElse(DefaultForegroundSupplier.instance),
        if (TextUnits.isUnspecified(spanStyle.fontSize)) SpanStyleDefaults.fontSize else spanStyle.fontSize,
        spanStyle.fontWeight ?: FontWeightData.normal,
        FontStyleData(spanStyle.fontStyle?.value ?: 0),
        FontSynthesisData(spanStyle.fontSynthesis?.value ?: 1),
        spanStyle.fontFamily ?: FontFamilyData.defaultFamily,
        spanStyle.fontFeatureSettings ?: "",
        if (TextUnits.isUnspecified(spanStyle.letterSpacing)) SpanStyleDefaults.letterSpacing else spanStyle.letterSpacing,
        BaselineShiftData(spanStyle.baselineShift?.multiplier ?: 0.0f),
        spanStyle.geometricTransform ?: GeometricTransform.none,
        spanStyle.localeList ?: PlatformLocales.instance.currentLocaleList(),
        if (spanStyle.background == ColorValues.unspecified) SpanStyleDefaults.background else spanStyle.background,
        spanStyle.decoration ?: TextDecorationData.none,
        spanStyle.shadow ?: ShadowData.none,
        spanStyle.drawStyle ?: FillDrawStyle.instance
    )

    val paragraphStyle = style.paragraphStyle
    val textDirection = paragraphStyle.textDirection
    // An unset text direction follows the layout direction
    val resolvedDirection = if (textDirection != null && textDirection.value == 3) {
        when (direction.ordinal) {
            0 -> 4
            1 -> 5
            else -> throw NoWhenBranchMatchedException()
        }
    } else if (textDirection == null) {
        when (direction.ordinal) {
            0 -> 1
            1 -> 2
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        textDirection.value
    }
    // Text align, line break and hyphens are rewrapped unchanged. Only direction, line height,
    // indent and motion may change.
    val resolvedParagraphStyle = ParagraphStyleHolder(
        TextAlignData(paragraphStyle.textAlign),
        TextDirectionData(resolvedDirection),
        if (TextUnits.isUnspecified(paragraphStyle.lineHeight)) ParagraphStyleDefaults.lineHeight else paragraphStyle.lineHeight,
        paragraphStyle.textIndent ?: TextIndentData.none,
        paragraphStyle.platformParagraphStyle,
        paragraphStyle.lineHeightStyle,
        LineBreakData(paragraphStyle.lineBreak),
        HyphensData(paragraphStyle.hyphens),
        paragraphStyle.textMotion ?: TextMotionData.static
    )
    // The platform style is reused as given, not resolved.
    return TextStyleHolder(resolvedSpanStyle, resolvedParagraphStyle, style.platformStyle)
}
