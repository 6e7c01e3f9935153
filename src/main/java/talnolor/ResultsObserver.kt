/*
 * Each new list of found locations replaces the adapter's results, which then rebuilds its rows
 * and redraws the whole list.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.Location

/** Puts the search results into the list. */
class ResultsObserver(private val adapter: LocationSearchAdapter) : Observer<List<Location>> {
    override fun onChanged(value: List<Location>) {
        adapter.results = value
        adapter.refreshItems()
        adapter.notifyDataSetChanged()
    }
}
