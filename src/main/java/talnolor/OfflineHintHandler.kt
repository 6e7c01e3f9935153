package talnolor

import android.widget.Toast

/** Tells the user that the board comes from the timetable stored on the device. */
class OfflineHintHandler(private val screen: StationTableResultScreen) {
    operator fun invoke(hint: String) {
        val context = screen.context ?: return
        Toast.makeText(context, hint, Toast.LENGTH_LONG).show()
    }
}
