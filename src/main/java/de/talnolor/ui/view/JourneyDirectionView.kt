package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.data.Journey
import talnolor.LocationListAdapter

/** A journey's name and direction, with its times at the stop the screen is about. */
class JourneyDirectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val journeyText = TextView(context)
    private val timesText = TextView(context)
    private val messageList = CustomListView(context)

    init {
        orientation = VERTICAL
        addView(journeyText)
        addView(timesText)
        addView(messageList)
    }

    /** [showDirection] adds the journey's direction after its name. */
    fun setJourney(journey: Journey?, showDirection: Boolean) {
        journeyText.text = journey?.let { if (showDirection && it.destination != null) "${it.name} > ${it.destination}" else it.name }
    }

    fun setDepArrTimes(times: String?) {
        timesText.text = times
    }

    /** The journey's messages below its name; null shows none. */
    fun setMessageAdapter(adapter: LocationListAdapter<*>?) {
        messageList.setAdapter(adapter)
    }
}
