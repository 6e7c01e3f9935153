package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.history.HistoryItem

/** A tapped row of the map's history flyout opens its item again. */
class HistoryItemClickHandler(private val navigation: ViewNavigation) : Observer<HistoryItem<*>> {
    override fun onChanged(value: HistoryItem<*>) {
        HistoryItemOpener.open(navigation.activity, navigation, value)
    }
}
