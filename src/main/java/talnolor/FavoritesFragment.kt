package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.data.history.History

/**
 * The favorite locations: the location history's items marked as favorite, under the name the user
 * gave them (else the location's own), in the history's own order.
 */
class FavoritesFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_favorites)
        val view = inflater.inflate(R.layout.haf_screen_favorites, container, false)
        val list = view.findViewById<ListView>(R.id.list_favorites)
        list.emptyView = view.findViewById(R.id.text_favorites_empty)
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        // A favorite marked or unmarked elsewhere shows up here at once.
        History.getLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            adapter.clear()
            adapter.addAll(items.orEmpty().filter { it.isFavorite }.map { it.data.title ?: it.data.location.name })
        }
        return view
    }
}
