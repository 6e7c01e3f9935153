package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/**
 * The home screen: the modules of the HOME_MODULES list ("id:VISIBILITY" entries joined by ",",
 * read by HomeModuleParser; the user's own list from the home screen editor where there is one),
 * in that order; hidden and unknown entries are left out.
 */
class HomeScreenFragment : ContentFragment(), HomeModuleOwner {

    // Every kind this screen can show is offered; the list picks and orders them.
    override val configuredHomeModules: List<HomeModule> =
        HomeModuleType.entries.map { HomeModule(HomeModuleItem(it), TextItem.Visibility.VISIBLE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_home)
        if (!optionsMenuEnabled) addSimpleMenuAction(R.string.haf_home_edit, 0, 0) { getNavController().show(HomeScreenEditorFragment(), 7) }
        val view = inflater.inflate(R.layout.haf_screen_home, container, false)
        val modules = view.findViewById<LinearLayout>(R.id.home_modules)
        HomeModuleStore.modules()
            .mapNotNull(HomeModuleParser(this))
            .filter { it.visibility == TextItem.Visibility.VISIBLE }
            .forEach { module ->
                val moduleView = inflater.inflate(module.item.type.layoutResId, modules, false)
                modules.addView(moduleView)
                when (module.item.type) {
                    HomeModuleType.SIMPLE_SEARCH -> (moduleView as HomeModuleSimpleSearchView).bind(this,
                        ConnectionRequestStore.holder.get()?.takeIf { it.isValid() }?.let(::route) ?: getString(R.string.haf_home_search_hint))
                    HomeModuleType.ONE_FIELD_SEARCH -> (moduleView as HomeModuleOneFieldSearchView).bind(this)
                    HomeModuleType.HISTORY -> bindHistory(moduleView)
                    HomeModuleType.FAVORITE_JOURNEYS -> FavoriteJourneysHomeModule(moduleView).apply {
                        // The connection shown opens the favourite's results.
                        connectionView.setOnClickListener { request?.let(::openSelection) }
                    }.load(requireContext())
                }
            }
        return view
    }

    /** The most recently used connection searches and locations, newest first, kept up to date. */
    private fun bindHistory(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.list_home_history)
        val empty = view.findViewById<View>(R.id.text_home_history_empty)
        // The module's title opens the whole history.
        view.findViewById<View>(R.id.text_home_history_title).setOnClickListener { getNavController().show(HistoryFragment(), 7) }
        val requests = History.getConnectionRequestHistory()
        val locations = History.getLocationHistory()
        val refresh = { _: Any? ->
            list.removeAllViews()
            val recent = (requests.items + locations.items).sortedByDescending { it.mruTimestamp }.take(RECENT_COUNT)
            recent.forEach { item ->
                val row = layoutInflater.inflate(R.layout.haf_view_home_history_item, list, false) as TextView
                row.text = describe(item)
                // A row opens its search again, as the history's items do.
                row.setOnClickListener { HistoryItemOpener.open(requireActivity(), getNavController(), item) }
                list.addView(row)
            }
            empty.visibility = if (recent.isEmpty()) View.VISIBLE else View.GONE
        }
        requests.liveItems.observe(viewLifecycleOwner, refresh)
        locations.liveItems.observe(viewLifecycleOwner, refresh)
    }

    private fun describe(item: HistoryItem<*>): String = when (val data = item.data) {
        is ConnectionRequest -> route(data)
        // a favourite under the name that the user gave it, as the history shows it
        is SmartLocation -> data.title ?: data.location.name
        else -> item.key
    }

    private fun route(request: ConnectionRequest) =
        getString(R.string.haf_home_history_route, request.startLocation?.name, request.targetLocation?.name)

    companion object {
        private const val RECENT_COUNT = 10
    }
}
