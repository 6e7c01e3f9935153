/*
 * Writes the location's name into the fragment's start input. Nothing happens if the view or that
 * field is missing when it runs.
 */
package talnolor

import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

internal class SetStartTextRunnable(private val location: Location, private val fragment: TaxiBookingFragment) : Runnable {
    override fun run() {
        val startInput = fragment.view?.findViewById<TextView>(R.id.text_input_start)
        startInput?.text = location.name
    }
}
