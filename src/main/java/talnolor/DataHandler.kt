package talnolor

import androidx.lifecycle.Observer

/** Follows the countdown setting of a result screen. */
class DataHandler(private val screen: StationTableResultScreen) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        screen.countdownEnabled = value == true
        screen.trackOverviewDisplayed()
    }
}
