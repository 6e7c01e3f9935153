package talnolor

import androidx.lifecycle.Observer

/** Follows the grouped setting of a result screen: the rows are built again in the new form. */
class GroupedHandler(private val screen: StationTableResultScreen) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        screen.groupedEnabled = value == true
        screen.adapter.grouped = value == true
        screen.adapter.setData(screen.adapter.data)
        screen.trackOverviewDisplayed()
    }
}
