package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate

/**
 * The favorite locations: the location history's items marked as favorite, under the name the user
 * gave them (else the location's own), in the history's own order. A tap searches a journey from
 * or to the favorite, a long tap edits or deletes it in the favorite dialog, the add button opens
 * that dialog for a new one.
 */
class FavoritesFragment : BaseScreenFragment() {

    private var favorites: List<SmartLocation> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_favorites)
        val view = inflater.inflate(R.layout.haf_screen_favorites, container, false)
        val list = view.findViewById<ListView>(R.id.list_favorites)
        list.emptyView = view.findViewById(R.id.text_favorites_empty)
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        // A favorite marked or unmarked elsewhere shows up here at once.
        History.getLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            favorites = items.orEmpty().filter { it.isFavorite }.map { it.data }
            adapter.clear()
            adapter.addAll(favorites.map { it.title ?: it.location.name })
        }
        list.setOnItemClickListener { _, _, position, _ -> chooseDirection(favorites[position]) }
        list.setOnItemLongClickListener { _, _, position, _ ->
            val favorite = favorites[position]
            showDialog(SmartLocationCandidate(favorite.location, favorite.title, favorite.iconName, favorite.preferredStations), favorite.isQuickAccess)
            true
        }
        view.findViewById<View>(R.id.button_favorite_add).setOnClickListener { showDialog(SmartLocationCandidate(), false) }
        view.findViewById<View>(R.id.button_favorite_find).setOnClickListener { getNavController().show(SmartLocationFragment(), 7) }
        return view
    }

    private fun showDialog(candidate: SmartLocationCandidate, quickAccess: Boolean) {
        FavoriteLocationDialog.Factory.newInstance(candidate, quickAccess).show(parentFragmentManager, "favorite")
    }

    /** Searches from the favorite to a target chosen now, or opens the planner with the favorite as its target. */
    private fun chooseDirection(favorite: SmartLocation) {
        AlertDialog.Builder(requireContext())
            .setTitle(favorite.title ?: favorite.location.name)
            .setItems(arrayOf(getString(R.string.haf_favorite_journey_from), getString(R.string.haf_favorite_journey_to))) { _, which ->
                // From the favorite: the target is chosen at once and searched.
                if (which == 0) return@setItems LocationSelectionHandler(requireContext(), this, getNavController()).invoke(favorite.location)
                val request = ConnectionRequest(ConnectionRequestStore.holder.get() ?: ConnectionRequest(null, null, null))
                request.targetLocation = favorite.location
                ConnectionRequestStore.holder.set(request)
                ConnectionSearch.createScreen(requireActivity())?.let { getNavController().show(it, 7) }
            }
            .show()
    }
}
