package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import de.talnolor.android.R

/** A traffic setting of the mobility map: a seek bar that TrafficSettingsSeekBarProvider looks up by its id. */
class TrafficSettingsControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        addView(SeekBar(context).apply { id = R.id.seek_mobilitymap_traffic_settings })
    }
}
