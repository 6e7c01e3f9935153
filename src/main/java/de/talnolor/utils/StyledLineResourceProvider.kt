package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import de.talnolor.data.ConSection
import de.talnolor.data.Journey
import de.talnolor.data.JourneyConSection
import de.talnolor.data.StyledLine
import de.talnolor.data.TalnolorDataTypes

/**
 * The look of a drawn line (journey details, a change between sections): its [styledLine] colours
 * and type, and the drawable of its start icon.
 */
class StyledLineResourceProvider(private val context: Context, val styledLine: StyledLine) {

    /** The start icon's drawable; null for a line without one or an icon without a drawable. */
    val drawable: Drawable?
        get() = ProductResourceProvider(context, styledLine.startIcon).drawable

    companion object {
        /** The line of a journey as its details show it. */
        @JvmStatic
        fun forDetails(context: Context, journey: Journey): StyledLineResourceProvider =
            StyledLineResourceProvider(context, journey.detailStyle)

        /** The line of a section: its journey's as the details show it, the fallback look for others. */
        @JvmStatic
        fun forDetails(context: Context, section: ConSection): StyledLineResourceProvider =
            StyledLineResourceProvider(context, (section as? JourneyConSection)?.journey?.detailStyle ?: StyledLine())

        /** A change between two sections: a dotted line with the fallback look. */
        @JvmStatic
        fun forChange(context: Context): StyledLineResourceProvider =
            StyledLineResourceProvider(context, StyledLine.ofStyle(TalnolorDataTypes.LineStyle.DOTTED))
    }
}
