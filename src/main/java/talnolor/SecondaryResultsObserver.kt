package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.Location

/** Puts the results of the secondary search below the main results. */
class SecondaryResultsObserver(private val adapter: LocationSearchAdapter) : Observer<List<Location>> {
    override fun onChanged(value: List<Location>) {
        adapter.secondaryResults = value
        adapter.refreshItems()
        adapter.notifyDataSetChanged()
    }
}
