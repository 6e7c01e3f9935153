package de.talnolor.map.screen

import android.os.Bundle
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.launch
import de.talnolor.data.GeoRect
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.utils.GeoUtils
import talnolor.MapGeometryFlyout
import talnolor.ChangeObserver2
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.ConnectionStateObserver
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MapHintContainerView
import de.talnolor.maps.flyout.FlyoutRegisterHostObserver
import de.talnolor.maps.flyout.MapFlyout
import talnolor.LocationSelection
import talnolor.MobilitySettings
import talnolor.FragmentDispatchObserver
import talnolor.ClickDispatcher2
import talnolor.OfflineConnectionDataSource
import talnolor.HciConnectionDataSource
import talnolor.DispatchingObserver
import talnolor.MapCameraHandler
import androidx.lifecycle.map
import talnolor.ConnectionRequest
import talnolor.ConnectionSearch
import talnolor.ConnectionListPresenter
import talnolor.ObserverDispatcher2
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import androidx.lifecycle.LiveData
import talnolor.WalkDirectionsFlyout
import talnolor.ScreenChangeListener
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.livedata.observeEvent
import talnolor.BaseActivity
import talnolor.openLocationSearch
import talnolor.AnimateLiveJourneysTask
import talnolor.FollowTrainHandler
import talnolor.MapRefreshAction
import talnolor.MapResultLambda
import talnolor.MapToggleClickListener
import talnolor.EventOwner
import talnolor.PostEventClickListener
import de.talnolor.maps.listener.MapEventCallback
import talnolor.BaseScreenFragment
import talnolor.FetchLiveJourneysCollector
import talnolor.FetchLiveJourneysTask
import talnolor.FavoriteLocationsProvider
import talnolor.LifecycleHolder
import talnolor.MobilitySettingsPanel
import de.talnolor.app.menu.actions.SimpleMenuAction
import talnolor.TileLayerManager
import talnolor.TileProviderSet
import talnolor.ToggleStateUpdater
import talnolor.attachLifecycle
import talnolor.getNavController
import de.talnolor.android.R
import de.talnolor.maps.MapLine
import de.talnolor.maps.view.MobilityMapShortcutView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import talnolor.LocationLoadCallback
import talnolor.MapConfigurationConsumer
import talnolor.MapLocationLoader
import talnolor.MapStateController
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.utils.livedata.multiMapLiveData
import talnolor.MapScreenLocationListener
import talnolor.RemoveMapDataLambda
import talnolor.TrmLocationHelper
import talnolor.TrmRequestInfo
import de.talnolor.trm.TrmLocationType

/**
 * The map screen. Its settings come in the arguments (see [ScreenFactory]), under the keys that
 * MapViewModel reads. The map engine's component is loaded by class name (MapComponentFactory) and
 * shows what the screen's view model holds: its map data and camera moves.
 */
open class MapScreen : BaseScreenFragment(), EventOwner {

    private var trmEnabled = true

    override lateinit var viewModel: MapViewModel
    lateinit var mapComponent: MapComponent
    lateinit var flyout: Flyout

    /** The configuration the screen shows (MapConfigurationApplier). */
    lateinit var configuration: MapConfiguration
    var accessibilityState: View.AccessibilityDelegate? = null
    lateinit var favoriteLocationsProvider: FavoriteLocationsProvider

    /** The sources of what the map shows besides its view model's data, followed while the view lives. */
    lateinit var mapStateController: MapStateController

    /** Follows the camera's moves, and the map's state where it stands (MapCameraHandler). */
    lateinit var cameraHandler: MapCameraHandler

    /** The connections of a search to list below the map, with their request (showConnectionsOnMap). */
    var connectionList: LiveData<List<Connection>>? = null
    var connectionRequest: ConnectionRequest? = null

    /** The screen's map view. */
    val viewScreen: View get() = requireView()

    /** The map data the component shows, so that a change adds and removes only the difference. */
    private var shownData: Set<MapData> = emptySet()

    /** Screens that embed the map (e.g. journey details) show no campaign of their own on it. */
    fun disableTrm() {
        trmEnabled = false
    }

    override fun createRequestInfo(): TrmRequestInfo? =
        if (trmEnabled) TrmRequestInfo(TrmLocationHelper.fromName(null), TrmLocationType.NONE, null) else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = MapViewModel.forScreen(requireActivity(), this)
        // A location picked here as start, target or via goes to the planner.
        viewModel.defaultLocationHandler = MapScreenLocationListener(this)
        cameraHandler = MapCameraHandler(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DefaultMapContent(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as BasicMapContent).bindViewModel(this, childFragmentManager, viewModel, getNavController())
        viewModel.screenAction.observeEvent(viewLifecycleOwner) { onScreenAction(it) }
        // What the map reports at a point (a tapped location ...) comes back through the view model.
        viewModel.geoEvent.observeEvent(viewLifecycleOwner, ChangeObserver2(this, 0))
        // A location picked on the map (its marker, the location search) shows in its flyout.
        viewModel.selection.observe(viewLifecycleOwner) { showSelection(it) }
        // The map's hints (e.g. a position outside the map) and whether the device is offline.
        view.findViewById<MapHintContainerView>(R.id.map_hint_container)?.let { hints ->
            val connectionState = ConnectionStateObserver(hints)
            lifecycle.addObserver(connectionState)
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(connectionState)
            })
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.hintFlowNotification.collect { text ->
                    hints.createNotificationView(hints.context, text)?.let { hint ->
                        // A tap on a hint (e.g. of a failed load) loads the map's locations again.
                        hint.setOnClickListener(ClickDispatcher2(1, viewModel))
                        hints.addView(hint)
                        hint.postDelayed({ hints.removeView(hint) }, HINT_DURATION)
                    }
                }
            }
        }
        viewModel.mapConfiguration.observe(viewLifecycleOwner, MapConfigurationConsumer(this)::invoke)
        viewModel.cameraEvent.map { it.peek() }.observe(viewLifecycleOwner, DispatchingObserver(3, cameraHandler))
        viewModel.mapVisibleLiveData.observe(viewLifecycleOwner) { view.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        // A tap that the engine's view leaves to the screen (e.g. on a preview map) is reported as a whole.
        view.setOnClickListener(MapToggleClickListener(this, true))
    }

    /** Applies [configuration] (the engine's component, the map's settings and sources) and shows the map. */
    fun applyConfiguration(configuration: MapConfiguration) {
        mapStateController = MapStateController(this)
        MapConfigurationApplier(this)(configuration)
        showMap(requireView() as ViewGroup, configuration)
        if (configuration.isSettingsScreenEnabled && settingsAction == null) {
            settingsAction = addSimpleMenuAction(R.string.haf_map_settings, 0, 0) {
                getNavController().show(MobilitySettingsPanel().apply { arguments = Bundle(this@MapScreen.requireArguments()) }, 0)
            }
        }
    }

    private var settingsAction: SimpleMenuAction? = null

    /** The selection whose flyout shows, so that a new view of the screen doesn't show it again. */
    private var shownSelection: LocationSelection? = null

    /** Shows a picked location once the map's component exists (its configuration creates it); MapConfigurationApplier shows one picked earlier. */
    fun showSelection(selection: LocationSelection?) {
        if (selection == null || selection == shownSelection || !::mapComponent.isInitialized) return
        shownSelection = selection
        if (selection.centerMap) MapRefreshAction(this, selection)()
        if (selection.showFlyout) viewModel.showFlyout(MapFlyout(requireActivity(), getNavController(), viewModel, mapComponent, selection.location))
    }

    /** A tapped location shows in its flyout, a tapped service area in its own (MapGeometryFlyout). */
    fun onGeoEvent(event: GeoEvent) {
        when (event) {
            is LocationGeoEvent -> viewModel.select(event.location, showFlyout = true, locationParams = event.locationParams)
            is MapClickEvent -> viewModel.serviceAreas.value.firstOrNull { area -> area.polygons.any { GeoUtils.isPointInPolygon(event.geoPoint, it) } }
                ?.let { viewModel.showFlyout(MapGeometryFlyout(requireContext(), it)) }
        }
    }

    /** What the map's buttons ask for that only the screen can open. */
    private fun onScreenAction(action: Int) {
        when (action) {
            MapViewModel.ACTION_LAYER_SETTINGS, MapViewModel.ACTION_MOBILITY_SETTINGS ->
                getNavController().show(MobilitySettingsPanel().apply { arguments = Bundle(this@MapScreen.requireArguments()) }, 0)
            // The map's content (DefaultMapContent) takes the result under this key.
            MapViewModel.ACTION_LIST_FLYOUT -> viewModel.showFlyout(MapFlyout(requireActivity(), getNavController(), viewModel, mapComponent, null))
            MapViewModel.ACTION_LOCATION_SEARCH -> openLocationSearch("defaultMapContentInput")
            MapViewModel.ACTION_TRIP_SEARCH -> getNavController().show(ConnectionRequestScreen(), 7)
            MapViewModel.ACTION_QR_CODE -> (requireActivity() as BaseActivity).qrScanLauncher.launch(null)
            // The taxi button books a ride from where the user is (TaxiBookingFragment).
            MapViewModel.ACTION_BOOK_TAXI ->
                getNavController().show(TaxiBookingFragment().apply { arguments = Bundle().apply { putBoolean("useCurrentPosition", true) } }, 7)
        }
    }

    /** Puts the engine's view into [container] and draws the view model's content on it. */
    private fun showMap(container: ViewGroup, configuration: MapConfiguration) {
        // The engine's view reports a tap that it doesn't take itself, as the screen's view does.
        (container as BasicMapContent).setMapView(mapComponent.getView(requireContext()).apply { setOnClickListener(PostEventClickListener(this@MapScreen)) })
        shownData = emptySet()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.mapDataObjects.collect { objects ->
                val data = objects.mapTo(LinkedHashSet()) { it.mapData }
                RemoveMapDataLambda(this@MapScreen)(shownData - data)
                (data - shownData).forEach { mapComponent.addMapData(it) }
                shownData = data
            }
        }
        viewModel.zoomEvent.observe(viewLifecycleOwner) { mapComponent.moveCamera(it.peek()) }
        // The connections of a search (opened from the overview) listed below the map: the one picked shows on it.
        connectionList?.let { connections ->
            val list = layoutInflater.inflate(R.layout.haf_view_map_connection_list, container, false)
            container.addView(list)
            val dataSource = if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) OfflineConnectionDataSource(requireContext()) else HciConnectionDataSource(requireContext())
            val presenter = ConnectionListPresenter(viewModel, ConnectionSearch(dataSource, connectionRequest), list.findViewById(R.id.list_map_connections))
            presenter.selection.observe(viewLifecycleOwner, DispatchingObserver(0, presenter))
            // A tap on the picked connection again brings it into view.
            viewModel.focusEvent.observeEvent(viewLifecycleOwner) { viewModel.mapData.value?.let { viewModel.zoom(it.mapData) } }
            connections.observe(viewLifecycleOwner, ObserverDispatcher2(0, presenter))
        }
        // The view model's flyout shows in a panel at the bottom, over the map.
        flyout = Flyout(requireContext())
        container.addView(flyout.slidingPanel, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // The flyout follows the screen's start and stop while the view lives.
        val flyoutHost = FlyoutRegisterHostObserver(flyout, this)
        lifecycle.addObserver(flyoutHost)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(flyoutHost)
        })
        // The flyout opens fully again when the map asks (its location picked again after it was slid down).
        viewModel.expandEvent.observe(viewLifecycleOwner, FragmentDispatchObserver(this, 0))
        // The map's dismiss slides the flyout away.
        viewModel.dismissEvent.observe(viewLifecycleOwner, ScreenChangeListener(this, 0))
        viewModel.flyout.observe(viewLifecycleOwner) { request ->
            request?.let { flyout.openProvider(it.flyout, if (it.expand) Flyout.State.EXPANDED else Flyout.State.COLLAPSED, true) } ?: flyout.currentProvider()?.let { flyout.dismissProvider(it) }
        }
        // A connection shown with a section in focus (a section's map button in the details): the
        // map zooms to the section as asked, and the steps of a walk-like section show in their flyout.
        viewModel.connectionFocus.observe(viewLifecycleOwner) { focus ->
            focus ?: return@observe
            if (focus.zoomIn) viewModel.zoom(focus.focusedSection, focus.animate)
            if (focus.showFlyout && !focus.focusedSection.isJourney && flyout.currentProvider() !is WalkDirectionsFlyout) {
                viewModel.showFlyout(WalkDirectionsFlyout(requireContext(), focus.connection, focus.focusedSection, viewModel, mapComponent,
                    false, true, true, container as BasicMapContent))
            }
        }
        // The live map entry's configuration shows the trains running in the part of the map in view.
        if (configuration.name == LIVE_MAP) {
            // Between two loads the trains move along their courses (AnimateLiveJourneysTask) while the map shows.
            val animation = AnimateLiveJourneysTask(requireContext(), mapComponent, container as BasicMapContent, viewModel, FollowTrainHandler(viewModel))
            val holder = object : LifecycleHolder {
                override val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle
            }
            val liveJourneys = FetchLiveJourneysTask(requireContext(), viewModel, MapResultLambda(holder, animation))
            // The station filter switched, or another station picked while it is on: the trains load anew.
            viewModel.getTrackingSource().observe(viewLifecycleOwner) { liveJourneys.holder.job?.update(null) }
            viewModel.selection.observe(viewLifecycleOwner) { if (viewModel.getTrackingSource().value == true) liveJourneys.holder.job?.update(null) }
            // The trains move while the map shows; the next load or start moves them on.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> animation.toggle()
                    Lifecycle.Event.ON_STOP -> animation.stop(false)
                    Lifecycle.Event.ON_DESTROY -> {
                        animation.stop(true)
                        liveJourneys.holder.active = null
                    }
                    else -> {}
                }
            })
            // The trains load again once the map has come to rest after a move (FetchLiveJourneysCollector).
            liveJourneys.holder.job = liveJourneys.LoadJob(viewLifecycleOwner.lifecycleScope)
            liveJourneys.holder.active = viewLifecycleOwner
            viewLifecycleOwner.lifecycleScope.launch { FetchLiveJourneysCollector(liveJourneys).collectLiveJourneys() }
        }
        showTiles(configuration)
        // The service areas loaded for the map (ServiceAreaTask), drawn as their outlines.
        var areas: MapData? = null
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.serviceAreas.collect { geometries ->
                val color = ContextCompat.getColor(requireContext(), R.color.haf_map_service_area)
                val data = MapData(mapShapes = geometries.flatMap { it.polygons }.map { MapLine(it + it.take(1), color, 0) })
                if (geometries.isEmpty()) viewModel.removeFromMap(areas) else viewModel.updateMap(areas, data)
                areas = data.takeIf { geometries.isNotEmpty() }
            }
        }
        // The mobility map shows the locations of its switched-on layers in the part in view.
        configuration.mobilityMapConfiguration?.takeIf { it.enabled }?.let { mobilityMap ->
            // The shortcut buttons of its layer groups, at the top of the map.
            val shortcuts = layoutInflater.inflate(R.layout.haf_view_mobilitymap_shortcuts, container, false) as MobilityMapShortcutView
            container.addView(shortcuts, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP))
            shortcuts.setUp(viewModel, object : LifecycleHolder {
                override val lifecycle: Lifecycle = viewLifecycleOwner.lifecycle
            })
            val callback = LocationLoadCallback(viewModel)
            var loader: MapLocationLoader? = null
            val load = { bounds: GeoRect?, settings: MobilitySettings? ->
                // A new part in view or new switches outdate the load still running.
                loader?.interrupt()
                loader = settings?.takeIf { bounds != null }?.let {
                    MapLocationLoader(requireContext(), callback, mobilityMap, it, bounds, viewModel.zoomLevel.value ?: ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
                        .apply { start() }
                }
            }
            multiMapLiveData(viewModel.visibleBounds, viewModel.quickSelection) { bounds, settings -> bounds to settings }
                .observe(viewLifecycleOwner) { (bounds, settings) -> load(bounds, settings) }
            viewModel.reloadEvent.observeEvent(viewLifecycleOwner) { load(viewModel.visibleBounds.value, viewModel.quickSelection.value) }
            // Nobody shows what a load still running would bring once the map's view is gone.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) loader?.interrupt()
            })
        }
    }

    /**
     * Draws the tiles of the chosen map mode (in place of the mode's before), of the mobility layers'
     * HAITI layers and of the network layer while the live map settings switch it on.
     */
    private fun showTiles(configuration: MapConfiguration) {
        var modeTiles: TileProviderSet? = null
        viewModel.mapModeChange.observe(viewLifecycleOwner) { change ->
            modeTiles?.tileProviders?.forEach { mapComponent.removeTileProvider(it) }
            modeTiles = change.mode.takeIf { it.urls.isNotEmpty() || it.retinaUrls.isNotEmpty() }
                ?.let { TileProviderSet(requireContext(), it, mapComponent) }
            modeTiles?.tileProviders?.forEach {
                it.setEnabled(true)
                mapComponent.addTileProvider(it)
            }
        }
        viewModel.quickSelection.value?.currentMode?.let { viewModel.selectMapMode(it) }
        val layers = TileLayerManager(requireContext(), viewModel,
            { providers -> providers.forEach { mapComponent.addTileProvider(it) } },
            { provider -> mapComponent.addTileProvider(provider) },
            { provider -> mapComponent.removeTileProvider(provider) })
        viewLifecycleOwner.lifecycleScope.launch { attachLifecycle(viewLifecycleOwner, layers) }
        if (configuration.networkLayer != null) {
            val networkLayer = ToggleStateUpdater(layers)
            viewModel.liveMapSettings.observe(viewLifecycleOwner) { networkLayer(it?.networkLayerEnabled == true) }
        }
    }

    /** Takes what the engine reports into the screen's view model. */
    class MapEventHandler(private val screen: MapScreen, private val viewModel: MapViewModel) : MapEventCallback {
        override fun onLocationClicked(event: LocationGeoEvent) = viewModel.postGeoEvent(event)

        override fun onMapClicked(event: MapClickEvent) = viewModel.postGeoEvent(event)

        override fun onCameraChanged(bounds: GeoRect) = viewModel.setVisibleBounds(bounds)

        override fun onZoomChanged(zoom: Float) = viewModel.setZoomLevel(zoom)
    }

    companion object ScreenFactory {
        /** How long a hint shows on the map, in ms. */
        private const val HINT_DURATION = 4000L

        /** The configuration of the live map entry (LiveMap), which MapViewModel also shares by name. */
        const val LIVE_MAP = "livemap"

        /** A map screen with the configuration [configName] that zooms to the current position when it opens. */
        @JvmStatic
        fun newInstance(configName: String, simpleFlyoutButtonMask: Int = 0): MapScreen =
            MapScreen().apply { arguments = createArguments(simpleFlyoutButtonMask, configName, null, true, true) }

        /**
         * @param simpleFlyoutButtonMask buttons of the simple flyout
         * @param configName name of the map configuration
         * @param viewModelScope scope that shares the view model; null uses the screen itself
         * @param zoomInitiallyOnPosition zoom to the current position when the map opens
         * @param detailedFlyout show the detailed flyout
         */
        @JvmStatic
        fun createArguments(
            simpleFlyoutButtonMask: Int,
            configName: String,
            viewModelScope: String?,
            zoomInitiallyOnPosition: Boolean,
            detailedFlyout: Boolean
        ): Bundle = Bundle().apply {
            putString("de.talnolor.map.ARG_CONFIG_NAME", configName)
            putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", viewModelScope)
            putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", simpleFlyoutButtonMask)
            putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", zoomInitiallyOnPosition)
            putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", detailedFlyout)
        }
    }
}
