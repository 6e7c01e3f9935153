package talnolor

import android.view.View
import de.talnolor.data.TalnolorDataTypes.SearchMode

/** Kind 0: the board's offline button searches the timetable stored on the device. */
class OfflineSearchClickListener(private val screen: StationTableResultScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> screen.facade?.startSearch(SearchMode.OFFLINE_ONLY)
        }
    }
}
