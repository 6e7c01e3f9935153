/*
 * Describes how a line is styled (colors, stacking order, line style, optional start and end
 * icons) as a serializable value with short JSON key names. The companion builds lines either from
 * an icon's colors or from a style alone.
 */
package de.talnolor.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to zero colors, a solid line and no icons.
 */
@Serializable
data class StyledLine(
    @SerialName("fg") val foregroundColor: Int = 0,
    @SerialName("bg") val backgroundColor: Int = 0,
    @SerialName("brd") val borderColor: Int = 0,
    @SerialName("z") val zIndex: Int = 0,
    @SerialName("lsty") val lineType: TalnolorDataTypes.LineStyle = TalnolorDataTypes.LineStyle.SOLID,
    @SerialName("sico") val startIcon: StyledProductIcon? = null,
    @SerialName("eico") val endIcon: StyledProductIcon? = null,
    @SerialName("fbck") val isFallbackNeeded: Boolean = false,
) {

    /**
     * ofIcon copies the icon's three colors onto the line. ofStyle leaves the colors at zero and
     * pairs isFallbackNeeded with a start icon created from empty arguments.
     */
    companion object {

        // Takes the colors of the given icon and uses it as start icon
        fun ofIcon(
            styledProductIcon: StyledProductIcon,
            lineStyle: TalnolorDataTypes.LineStyle = TalnolorDataTypes.LineStyle.SOLID,
        ) = StyledLine(
            foregroundColor = styledProductIcon.foregroundColor,
            backgroundColor = styledProductIcon.backgroundColor,
            borderColor = styledProductIcon.borderColor,
            lineType = lineStyle,
            startIcon = styledProductIcon,
        )

        // Line with an empty start icon that needs a fallback rendering
        fun ofStyle(lineType: TalnolorDataTypes.LineStyle) = StyledLine(
            lineType = lineType,
            startIcon = StyledProductIcon.create("", "", ""),
            isFallbackNeeded = true
        )
    }
}
