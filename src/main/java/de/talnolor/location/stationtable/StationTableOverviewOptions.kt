package de.talnolor.location.stationtable

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat

/**
 * The options panel over the station board's results. Its paired switch always shows the inverse
 * of the switch it is paired with (see CheckedChangeListener).
 */
class StationTableOverviewOptions @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The switch that is set to the inverse of its partner. */
    val oppositeButton: CompoundButton = SwitchCompat(context)

    init {
        orientation = VERTICAL
        addView(oppositeButton)
    }
}
