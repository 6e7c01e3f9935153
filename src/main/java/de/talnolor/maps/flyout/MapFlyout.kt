/*
 * Builds a flyout provider whose header, footer and content column are made once, at construction,
 * and handed to the Flyout on each call. The content column starts empty and is filled on the
 * first resume of the owner: either with the list of nearby and recent locations, or with views
 * that two coroutines append as the location's details and the matching network plans arrive.
 * Which views reach the panel depends on Flyout.showProvider, which adds the content only while
 * the flyout is expanded.
 */
package de.talnolor.maps.flyout

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import haf.LocationDetailsCoroutine
import kotlinx.coroutines.launch
import talnolor.ContentViewFactory
import talnolor.DataGridViewFactory
import talnolor.ExternalLinkNavigator
import talnolor.FlyoutLocationCollector
import talnolor.FlyoutOffsetProvider
import talnolor.MapFlyoutClickListener
import de.talnolor.app.MainConfig
import de.talnolor.maps.component.MapComponent
import talnolor.LifecycleHolder
import talnolor.ViewNavigation
import talnolor.LocationItem
import talnolor.LocationMapAdapter
import talnolor.NetworkMapDataProvider
import talnolor.WebViewScreen
import de.talnolor.ui.view.CustomListView
import androidx.core.os.bundleOf

/**
 * The flyout of a location picked on the map: its name, and once its details are loaded its content
 * (ContentViewFactory: a station's template, a POI's ...) and data grids (e.g. a station's lines).
 * Without a location it is the map's list flyout: the locations found on the map and the recent
 * ones, nearest to the middle of the map first (FlyoutLocationCollector); a tap picks one.
 */
class MapFlyout(
    private val activity: FragmentActivity,
    private val viewNavigation: ViewNavigation,
    val mapViewModel: MapViewModel,
    mapComponent: MapComponent,
    val location: Location?
) : FlyoutProvider(activity) {

    /** The buttons that take the location as start, target or via, open its departures, ... (MapFlyoutClickListener). */
    private val buttonBar: View? = location?.let { location -> View.inflate(activity, R.layout.haf_flyout_mobilitymap_buttonbar, null).apply {
        // A single listener serves every button, including the ones hidden below.
        val listener = MapFlyoutClickListener(activity, viewNavigation, mapComponent, mapViewModel, null, location)
        val configuration = mapViewModel.mapConfiguration.value
        // Maps each button id to whether it shows. With no configuration, the reachability and
        // live map filter buttons stay hidden. The tariffs link is built here only to test whether
        // one exists.
        val shown = mapOf(
            R.id.button_map_flyout_mobilitymap_as_start to true,
            R.id.button_map_flyout_mobilitymap_as_destination to true,
            R.id.button_map_flyout_mobilitymap_as_via to (MainConfig.instance.getMaxViaCount() > 0),
            R.id.button_map_flyout_mobilitymap_stboard to (location.type == 1),
            R.id.button_map_flyout_mobilitymap_reachability to (configuration?.isReachabilityEnabled == true),
            R.id.button_map_flyout_mobilitymap_livemap_filter to (configuration?.liveMapConfiguration?.let { it.stationFilter && it.stationFilterAsButton } == true),
            R.id.button_map_flyout_mobilitymap_quickwalk to (listener.quickWalk != null),
            R.id.button_map_flyout_mobilitymap_tariffs to (ExternalLinkNavigator(activity, viewNavigation).createTariffLink(location) != null),
        )
        shown.forEach { (id, visible) ->
            findViewById<View>(id).apply {
                // Hidden buttons use GONE, so they take no room in the bar.
                visibility = if (visible) View.VISIBLE else View.GONE
                setOnClickListener(listener)
            }
        }
    } }

    private val headerView: View = View.inflate(activity, R.layout.haf_flyout_simple_header, null).apply {
        // Without a location, this is the title of the list flyout.
        findViewById<TextView>(R.id.text_title).text = location?.name ?: activity.getString(R.string.haf_map_list_flyout_title)
    }

    private val contentView = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Set before any loading starts, so a later resume, even one while loading is still running,
     * starts no second load.
     */
    private var loaded = false

    override fun getFlyoutType() = if (location == null) TalnolorDataTypes.FlyoutType.LIST else TalnolorDataTypes.FlyoutType.LOCATION

    override fun createFragment() = null

    override fun isHeaderVisible() = true

    override fun getHeaderView() = headerView

    /**
     * Returns the same view on every call; Flyout.showProvider takes it out of its old parent
     * before adding it again.
     */
    override fun createContentView(parent: ViewGroup): View = contentView

    override fun getFooterView(): View? = buttonBar

    /**
     * Flyout.openProvider uses this as the sliding panel's top inset.
     */
    override fun getTopOffset() = FlyoutOffsetProvider(this, activity)()

    /** Loads the location's details once, when the flyout first shows. */
    override fun onOwnerResumed(owner: LifecycleHolder) {
        super.onOwnerResumed(owner)
        if (loaded) return
        loaded = true
        // Without a location, only the list is built, synchronously, and no details are loaded.
        val location = location ?: return showList()
        val progress = headerView.findViewById<View>(R.id.progress_location_loading)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // A failed load becomes null. The progress indicator is hidden either way, and then
            // nothing is added.
            val details = LocationDetailsCoroutine(location, activity).load().getOrNull()
            progress.visibility = View.GONE
            details ?: return@launch
            // The content goes in before the data grid, because both are added in this coroutine.
            ContentViewFactory(activity, viewNavigation).createContentView(details)?.let { contentView.addView(it.view) }
            DataGridViewFactory(activity).createDataGridView(details)?.let { contentView.addView(it.view) }
        }
        // The network maps that show a station (a plan is tagged with the numbers of its stations); a tap opens one.
        if (location.stationNumber != 0) lifecycleScope.launch {
            // This runs in its own coroutine, so the plans list may land above or below the
            // details views. A plan matches when one of its tags equals the station number as a
            // string: for example, 8000 matches the tag "8000".
            val plans = NetworkMapDataProvider.getNetworkMapConfig(activity).getOrNull()?.plans
                ?.filter { location.stationNumber.toString() in it.tags }?.takeIf { it.isNotEmpty() } ?: return@launch
            contentView.addView(CustomListView(activity).apply {
                adapter = LocationMapAdapter(activity, ArrayList<LocationItem>(plans))
                // The adapter was built from the same plans list, so a position indexes both the
                // same way.
                setOnItemClickListener { position, _, _ ->
                    viewNavigation.show(WebViewScreen().apply { arguments = bundleOf("de.talnolor.framework.WebViewScreen.URL" to plans[position].uri) }, 7)
                }
            })
        }
    }

    private fun showList() {
        // Yields one list of locations per map data object, each kept separately.
        val found = mapViewModel.mapDataObjects.value.map { it.mapData.locations }
        val recent = History.getLocationHistory().items.map { it.data }
        FlyoutLocationCollector(this, activity)(found, recent).forEach { item ->
            contentView.addView(TextView(activity).apply {
                text = item.title
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                // These paddings are raw pixels, not dp.
                setPadding(24, 16, 24, 16)
                // Selecting the location asks the view model to show that location's own flyout.
                setOnClickListener { mapViewModel.select(item.location, showFlyout = true) }
            })
        }
    }
}
