package talnolor

import androidx.lifecycle.Observer

/** Shows the entries of a facade's board (those of the selected products) in the screen's list. */
class ResultsHandler(private val screen: StationTableResultScreen, private val facade: StationTableFacade) : Observer<StationTableState?> {
    override fun onChanged(value: StationTableState?) {
        // A facade that the screen no longer shows does not change the list.
        if (screen.facade === facade) screen.adapter.setData(value)
    }
}
