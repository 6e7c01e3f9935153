@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package de.talnolor.map.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.HighlightInfo
import de.talnolor.data.Journey
import de.talnolor.data.Journey2
import de.talnolor.data.Location
import de.talnolor.data.MapLayerInfo
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.BaseHaitiLayer
import de.talnolor.maps.pojo.HaitiLayer
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.maps.utils.getGeoRect
import de.talnolor.proguard.Keep
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import talnolor.AppliedMapMode
import talnolor.CameraEventSource
import talnolor.MapArrow
import talnolor.ArgumentPair
import talnolor.ConnectionFocus
import talnolor.ViewportOffset
import talnolor.EventCollection
import talnolor.FlyoutRequest
import talnolor.RideMode
import talnolor.JourneyCameraState
import talnolor.LifecycleHolder
import talnolor.LiveMapSettings
import talnolor.LocationEventSource
import talnolor.LocationSelection
import de.talnolor.data.MapGeometry
import talnolor.MapDataContext
import talnolor.MapDataRegistry
import talnolor.MapDataEntry
import talnolor.MapDataPair
import talnolor.MapDataSnapshot
import talnolor.MapDataStyling
import talnolor.MapModeChange
import talnolor.MapOverlay
import talnolor.MapScreenState
import talnolor.MobilitySettings
import talnolor.SmallArraySet
import talnolor.TalnolorDateTime
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import talnolor.OnLocationSelectedListener
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

@Keep
@OptIn(FlowPreview::class)
class MapViewModel(application: Application, arguments: Bundle) : BundledAndroidViewModel(application, arguments) {

    var primaryLocationCallback: LocationCallback? = null

    /** Takes a location picked on the map as start (100), target (200) or via (300 + n): the handler of the screen that embeds the map, else the map screen's own. */
    var locationHandler: OnLocationSelectedListener? = null
    var defaultLocationHandler: OnLocationSelectedListener? = null

    /** Takes a location picked on the map as a via into the first free slot (the planner's ViaLocationLambda). */
    var viaHandler: ((Location, Boolean) -> Unit)? = null
    var secondaryLocationCallback: LocationCallback? = null
    var lastMapState: Int = 0

    /** Set when a zoom to the current position was requested before any bounds were known. */
    var pendingClear: Boolean = false
    var appliedMapMode: AppliedMapMode? = null
    var mapInitialized: Boolean = false

    /** Flyout shown whenever the flyout is cleared. */
    var defaultFlyout: FlyoutRequest? = null

    private val _quickSelection = MobilitySettingsObserver(this)
    /**
     * Layers are rebuilt only when the group list itself changes, not on changes to the map mode
     * alone.
     */
    private val quickSelectionGroups = _quickSelection.map(GroupListSelector).distinctUntilChanged()
    private val layerObserver = Observer<Any?> { updateLayers() }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove this observer or the
        // ViewModel would stay referenced.
        quickSelectionGroups.observeForever(layerObserver)
    }

    val configName: String = arguments.getString(ARG_CONFIG_NAME, "default")
    val initiallyZoomOnPosition: Boolean = arguments.getBoolean(ARG_HAS_INIT_ZOOM, true)
    val detailedFlyout: Boolean = arguments.getBoolean(ARG_DETAILED_FLYOUT, true)
    val simpleFlyoutButtonMask: Int = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)

    private val _screenState = MutableLiveData<MapScreenState>()
    private val _selection = SelectionObserver(this)
    val selection: LiveData<LocationSelection?> = _selection
    private val _quickSelectionIndex = MutableLiveData(-1)
    val quickSelectionIndex: LiveData<Int> = _quickSelectionIndex
    val additionalHaitiLayers = SmallArraySet<HaitiLayer>()
    val locationEventSource = LocationEventSource()
    val locationEvents = locationEventSource.events

    internal val _serviceAreas = MutableStateFlow<List<MapGeometry>>(emptyList())
    val serviceAreas: StateFlow<List<MapGeometry>> = _serviceAreas
    private val _haitiLayers = MutableStateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>>(emptyMap())
    val haitiLayers: StateFlow<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>> = _haitiLayers

    private val _highlight = MutableLiveData<HighlightInfo>()
    val highlight: LiveData<HighlightInfo> = _highlight
    private val _screenStateEnabled = MutableLiveData(true)
    val screenStateEnabled: LiveData<Boolean> = _screenStateEnabled
    private val _mapPadding = MutableLiveData(Rect())
    val mapPadding: LiveData<Rect> = _mapPadding

    internal val _mapDataObjects = MutableStateFlow<Set<MapDataEntry>>(emptySet())
    val mapDataObjects: StateFlow<Set<MapDataEntry>> = _mapDataObjects

    /** The connection put on the map last, with its map data: a connection list replaces it (ConnectionListPresenter). */
    val mapData: StateFlow<MapDataEntry?> = _mapDataObjects
        .map { entries -> entries.lastOrNull { it.pair.data is Connection } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _zoomEvent = MutableLiveData<Event<ZoomPositionBuilder>>()
    val zoomEvent: LiveData<Event<ZoomPositionBuilder>> = _zoomEvent
    private val lastZoomRequestTime = AtomicLong()
    private val _cameraEvent = MutableLiveData<Event<CameraEvent>>()
    val cameraEvent: LiveData<Event<CameraEvent>> = _cameraEvent
    private val lastCameraEventTime = AtomicLong()
    private val _geoEvent = MutableLiveData<Event<GeoEvent>>()
    val geoEvent: LiveData<Event<GeoEvent>> = _geoEvent
    private val _touchEnabled = MutableLiveData<Boolean>()
    val touchEnabled: LiveData<Boolean> = _touchEnabled
    private val _refreshEvent = MutableLiveData<Event<Unit>>()
    val refreshEvent: LiveData<Event<Unit>> = _refreshEvent
    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message
    private val _reloadEvent = MutableLiveData<Event<Unit>>()
    val reloadEvent: LiveData<Event<Unit>> = _reloadEvent
    private val _clearEvent = MutableLiveData<Event<Unit>>()
    val clearEvent: LiveData<Event<Unit>> = _clearEvent
    private val _resetEvent = MutableLiveData<Event<Unit>>()
    val resetEvent: LiveData<Event<Unit>> = _resetEvent
    private val _focusEvent = MutableLiveData<Event<Unit>>()
    val focusEvent: LiveData<Event<Unit>> = _focusEvent
    /** Asks the screen to load the map's locations again (a tap on one of its hints, ClickDispatcher2). */
    val reloadEventLiveData: MutableLiveData<Event<Unit>> get() = _reloadEvent
    /** Asks the screen to bring the connection the map shows into view (ClusterClickListener). */
    val focusEventLiveData: MutableLiveData<Event<Unit>> get() = _focusEvent
    private val _journeyEvent = MutableLiveData<Event<Journey>>()
    val journeyEvent: LiveData<Event<Journey>> = _journeyEvent
    /** The journey whose details are asked for (the train flyout's more button). */
    val journeyEventLiveData: MutableLiveData<Event<Journey>> get() = _journeyEvent
    val touchEnabledLiveData: MutableLiveData<Boolean> get() = _touchEnabled
    val messageLiveData: MutableLiveData<String> get() = _message
    // Whether the map shows; a preview map stays hidden until its data is on it
    val mapVisibleLiveData = MutableLiveData(true)
    private val _clickSource = MutableLiveData<Event<Unit>>()
    /** A tap on the map that the engine's view leaves to the screen. */
    val clickSource: LiveData<Event<Unit>> = _clickSource

    val clickEventLiveData: MutableLiveData<Event<Unit>> get() = _clickSource
    val clickEvent: MutableLiveData<Event<Unit>> get() = _clickSource
    private val _zoomInEvent = MutableLiveData<Event<Unit>>()
    val zoomInEvent: LiveData<Event<Unit>> = _zoomInEvent
    private val _zoomOutEvent = MutableLiveData<Event<Unit>>()
    val zoomOutEvent: LiveData<Event<Unit>> = _zoomOutEvent
    private val _viewEvent = MutableLiveData<Event<View>>()
    val viewEvent: LiveData<Event<View>> = _viewEvent
    private val _locateEvent = MutableLiveData<Event<Unit>>()
    val locateEvent: LiveData<Event<Unit>> = _locateEvent

    private val _expandingMapWithCrosshair =
        MutableLiveData(MainConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true))
    val expandingMapWithCrosshair: LiveData<Boolean> = _expandingMapWithCrosshair
    private val _controlsVisible = MutableLiveData(true)
    val controlsVisible: LiveData<Boolean> = _controlsVisible
    private val _bearingUpdateMode = MutableLiveData<BearingUpdateMode>()
    val bearingUpdateMode: LiveData<BearingUpdateMode> = _bearingUpdateMode
    val bearingModeLiveData: MutableLiveData<BearingUpdateMode> get() = _bearingUpdateMode
    /** How far the camera's centre is moved from the middle of the map while the position is followed. */
    val mapDataLiveData = MutableLiveData(ViewportOffset(0, 0))
    private val _overlays = MutableLiveData<List<MapOverlay>>(ArrayList())
    val hasOverlays = _overlays.map { it.isNotEmpty() }
    /** The shapes drawn over the map; a form that shows its map anew clears them. */
    val mapShapesLiveData: MutableLiveData<List<MapOverlay>> get() = _overlays
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    val loadingLiveData: MutableLiveData<Boolean> get() = _loading
    /** Whether the map shows the app's own layers (the quick selection's and the additional ones). */
    val customLayersLiveData = MutableLiveData(true)
    val nearbyJourneyParams = MutableLiveData<Event<NearbyJourneyParams>>()
    private val _mapModeChange = MutableLiveData<MapModeChange>()
    val mapModeChange: LiveData<MapModeChange> = _mapModeChange
    private val _trackingEvent = MutableLiveData<Event<Unit>>()
    val trackingEvent: LiveData<Event<Unit>> = _trackingEvent
    private val _maxBounds = MutableLiveData<GeoRect?>()
    val maxBounds: LiveData<GeoRect?> = _maxBounds
    private val _bounds = MutableLiveData<GeoRect?>()
    val bounds: LiveData<GeoRect?> = _bounds
    private val _visibleBounds = MutableLiveData<GeoRect>()
    val visibleBounds: LiveData<GeoRect> = _visibleBounds
    val zoomedToContent = MutableLiveData<Boolean>()
    private val _trafficEnabled = MutableLiveData(false)
    val trafficEnabled: LiveData<Boolean> = _trafficEnabled
    private val _layerStates = MutableLiveData<Map<String, MapLayerInfo>>(emptyMap())
    val layerStates: LiveData<Map<String, MapLayerInfo>> = _layerStates
    private val _journeyHandleData = MutableLiveData<String?>()
    val journeyHandleData: LiveData<String?> = _journeyHandleData
    /** The handle of the train whose flyout is open, as its flyout clears it. */
    val journeyHandleLiveData: MutableLiveData<String?> get() = _journeyHandleData
    /** True once the user moved the map away from the selected train. */
    val journeyFlagLiveData = MutableLiveData<Boolean>()
    /** Whether the map follows the selected train (ModeResolver). */
    val layerStateLiveData = MediatorLiveData<RideMode>().apply {
        val update = { value = ModeResolver(cameraEvent.value, journeyHandleData.value, journeyFlagLiveData.value) }
        addSource(cameraEvent) { update() }
        addSource(journeyHandleData) { update() }
        addSource(journeyFlagLiveData) { update() }
    }
    private val _networkLayerEnabled = MutableLiveData(false)
    val networkLayerEnabled: LiveData<Boolean> = _networkLayerEnabled
    private val _zoomLevel = MutableLiveData<Float>()
    val zoomLevel: LiveData<Float> = _zoomLevel
    private val _satelliteEnabled = MutableLiveData(false)
    val satelliteEnabled: LiveData<Boolean> = _satelliteEnabled

    private val _hintFlowNotification = MutableSharedFlow<CharSequence>(replay = 1)

    /** Each hint is delivered once; the replayed value is dropped after it was seen. */
    val hintFlowNotification = _hintFlowNotification.onEach { _hintFlowNotification.resetReplayCache() }

    private val _liveMapSettings = LiveMapSettingsObserver(this)
    val liveMapSettings: LiveData<LiveMapSettings?> = _liveMapSettings

    val mapConfiguration: LiveData<MapConfiguration> = liveData {
        emit(withContext(Dispatchers.IO) { MapConfigurationLoader(this@MapViewModel).load() })
    }
    val mapDataRegistry = MapDataRegistry()
    val configuredMapModes = mapConfiguration.map { it.mapModes }
    val configuredBoundingBox = mapConfiguration.map { it.boundingBox }
    val configuredBoundingBoxMax = mapConfiguration.map { it.boundingBoxMax }
    val mapModeSwitcherVisible = mapConfiguration.map {
        // The switcher shows when the material switcher has more than one mode, or whenever a
        // network layer exists.
        it.isMaterialSwitcherEnabled && getMapModes().size > 1 || it.networkLayer != null
    }
    val mobilityMapConfiguration = mapConfiguration.map { it.mobilityMapConfiguration }
    val networkLayer = mapConfiguration.map { it.networkLayer }
    val materialSwitcherEnabled = mapConfiguration.map { it.isMaterialSwitcherEnabled }
    val mobilityMapEnabled = mapConfiguration.map { it.mobilityMapConfiguration?.enabled == true }

    val screenState = multiMapLiveData(_screenState, _screenStateEnabled, VisibleItemSelector)

    val quickSelection: LiveData<MobilitySettings?> = _quickSelection
    /**
     * A missing index counts as -1, so it needs both an index of zero or more and a state.
     */
    val quickSelectionActive = multiMapLiveData(quickSelectionIndex, quickSelection, ItemEnabledFilter)

    val hasMapDataObjects = mapDataObjects.map { it.isNotEmpty() }.asLiveData()
    val mobilityLayersVisible = MediatorLiveData<Boolean>().apply {
        addSource(mapConfiguration) { value = it.mobilityMapConfiguration?.enabled == true }
        addSource(hasMapDataObjects) {
            // With map data present the layers follow the mobility setting; without it they are
            // hidden.
            value = it && mapConfiguration.value?.mobilityMapConfiguration?.enabled == true
        }
    }
    val journeyCameraState = multiMapLiveData(cameraEvent, journeyHandleData, zoomedToContent) { event, handle, zoomed ->
        JourneyCameraState(event?.peek(), handle, zoomed == true)
    }

    /**
     * Treats a null request as the default flyout and drops any request whose flyout equals the
     * current one, so observers only see real flyout changes and clearing falls back to
     * defaultFlyout.
     */
    private val _flyout = object : MutableLiveData<FlyoutRequest?>() {
        override fun setValue(value: FlyoutRequest?) {
            val request = value ?: defaultFlyout
            // Compares only the flyout, so a new request for the same flyout with different expand
            // or detailed flags is ignored.
            if (request?.flyout != this.value?.flyout) {
                super.setValue(request)
            }
        }
    }
    val flyout: LiveData<FlyoutRequest?> = _flyout

    private val _connectionFocus = MutableLiveData<ConnectionFocus?>()
    val connectionFocus: LiveData<ConnectionFocus?> = _connectionFocus
    /** The connection shown with a section in focus; null once its flyout is closed. */
    val connectionEvent: MutableLiveData<ConnectionFocus?> get() = _connectionFocus
    private val _expandEvent = MutableLiveData<Event<Unit>>()
    val expandEvent: LiveData<Event<Unit>> = _expandEvent

    /** Opens the flyout fully again, e.g. after it was slid down (FragmentDispatchObserver kind 0). */
    fun expandFlyout() = _expandEvent.sendEvent()
    private val _collapseEvent = MutableLiveData<Event<Unit>>()
    val collapseEvent: LiveData<Event<Unit>> = _collapseEvent
    private val _dismissEvent = MutableLiveData<Event<Unit>>()
    val dismissEvent: LiveData<Event<Unit>> = _dismissEvent
    private val _selectedPoint = MutableLiveData<GeoPoint?>()
    val selectedPoint: LiveData<GeoPoint?> = _selectedPoint
    private val _locateEnabled = MutableLiveData(false)
    val locateEnabled: LiveData<Boolean> = _locateEnabled
    private val _mapControlsEnabled = MutableLiveData(true)
    val mapControlsEnabled: LiveData<Boolean> = _mapControlsEnabled
    private val _fullscreenEvent = MutableLiveData<Event<Boolean>>()
    val fullscreenEvent: LiveData<Event<Boolean>> = _fullscreenEvent
    private val _gestureDetector = MutableLiveData<ExtendedGestureDetector>()
    val gestureDetector: LiveData<ExtendedGestureDetector> = _gestureDetector

    val networkLayerButtonVisible = MediatorLiveData<Boolean>().apply {
        fun update() {
            value = mapConfiguration.value?.networkLayer != null &&
                mapControlsEnabled.value == true &&
                locateEnabled.value != true
        }
        addSource(mapConfiguration.map { it.networkLayer }) { update() }
        addSource(mapControlsEnabled) { update() }
        addSource(locateEnabled) { update() }
    }

    val materialSwitcherVisible = MediatorLiveData<Boolean>().apply {
        fun update() {
            value = mapConfiguration.value?.isMaterialSwitcherEnabled == true && mapControlsEnabled.value == true
        }
        addSource(mapConfiguration.map { it.isMaterialSwitcherEnabled }) { update() }
        addSource(mapControlsEnabled) { update() }
    }

    private val _layerState = MutableLiveData(false)
    /**
     * Rapid layer state changes are merged; only a value stable for 50 ms reaches observers.
     */
    val layerStateDebounced = _layerState.asFlow().debounce(50L).asLiveData()

    internal suspend fun createMapData(request: MapDataPair): MapData? {
        val origin = request.data
        return when (origin) {
            // Map data made elsewhere (e.g. a layer's locations) shows as it is.
            is MapData -> origin
            is SmartLocation -> MapData.fromLocation(getApplication(), origin, LocationParamsType.NORMAL)
            is EventCollection -> {
                val application = getApplication<Application>()
                // Each location uses the icon of its first matching event, or its own map bitmap
                // when there is none.
                val params = origin.locations.map { location ->
                    val event = origin.events.firstOrNull { it.location == location }
                    val bitmap = event
                        ?.let { EventResourceProvider(application).getIcon(it) }
                        ?.let { GraphicUtils.toBitmap(it) }
                        ?: LocationResourceProvider(application, location).mapBitmap
                    LocationParams(
                        location = location,
                        locationParamsType = LocationParamsType.NORMAL,
                        icon = bitmap,
                        iconPriority = 4000
                    )
                }
                // Locations without coordinates are dropped, since they cannot be placed on the
                // map.
                MapData(locations = params.filter { it.location.geoPoint != null })
            }
            is Connection -> MapData.fromConnection(getApplication(), origin, true, true)
            is Journey -> MapData.fromJourney(getApplication(), origin, request.styling.highlighted)
            // A live map train: one marker, named by its line, where the run is now.
            is Journey2 -> MapData(locations = listOfNotNull(origin.interpolatePoint(TalnolorDateTime().toEpochMillis(), null, true)?.let {
                LocationParams(Location(origin.journey.name ?: "", geoPoint = it, remoteId = origin.journey.handle?.data), isClusterable = false)
            }))
            is Location -> {
                val application = getApplication<Application>()
                val type = request.styling.locationParamsType
                // A location without coordinates gives empty map data instead of null, so it is
                // still recorded as an origin.
                if (origin.geoPoint == null) {
                    MapData()
                } else {
                    // Start and destination use fixed markers; other types use the location's own
                    // marker.
                    val provider = when (type) {
                        LocationParamsType.START -> LocationResourceProvider(application, "location_start")
                        LocationParamsType.DESTINATION -> LocationResourceProvider(application, "location_target")
                        else -> LocationResourceProvider(application, origin)
                    }
                    MapData(
                        locations = listOf(
                            LocationParams(
                                location = origin,
                                locationParamsType = type,
                                icon = provider.mapBitmap,
                                isClusterable = false
                            )
                        )
                    )
                }
            }
            else -> null
        }
    }

    fun zoom(location: Location, zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL, isAnimated: Boolean = false) {
        // A location without coordinates gives no bounds, so nothing is zoomed.
        zoomToBuilder(
            ZoomPositionBuilder()
                .setBoundsValue(*listOfNotNull(location.geoPoint).toTypedArray())
                .setZoomValue(zoomLevel)
                .setIsAnimated(isAnimated)
        )
    }

    fun zoomToBuilder(zoomPositionBuilder: ZoomPositionBuilder) {
        val bounds = zoomPositionBuilder.bounds
        if (bounds.isNotEmpty()) {
            // A single point outside maxBounds only posts a hint and sends no zoom event; with two
            // or more points the bounds are not checked. A null maxBounds is passed on as is.
            if (bounds.size <= 1 && !GeoUtils.isPointInRect(bounds[0], maxBounds.value)) {
                postMessage(R.string.haf_map_notification_position_outside)
            } else {
                _zoomEvent.sendEvent(zoomPositionBuilder)
                lastZoomRequestTime.set(System.currentTimeMillis())
            }
        } else if (zoomPositionBuilder.zoomCurrentPosition()) {
            applyPadding(zoomPositionBuilder)
            _zoomEvent.sendEvent(zoomPositionBuilder)
            lastZoomRequestTime.set(System.currentTimeMillis())
        }
    }

    fun zoomToMapData(mapData: MapData, isAnimated: Boolean) {
        zoom(mapData, isAnimated)
    }

    fun zoom(mapData: MapData, isAnimated: Boolean = true, padding: Int? = null) {
        val points = ArrayList<GeoPoint>()
        // Only animated zooms mark the map as zoomed to content; updateJourneyHandle resets this
        // flag.
        if (isAnimated) {
            zoomedToContent.updateValue(true)
        }
        for (mapLine in mapData.mapShapes.filterIsInstance<MapLine>()) {
            points.addAll(mapLine.lineAsList)
        }
        for (locationParams in mapData.locations) {
            val geoPoint = locationParams.location.geoPoint
            if (geoPoint != null) {
                points.add(geoPoint)
            }
        }
        val zoomPositionBuilder = ZoomPositionBuilder()
            .setZoomValue(if (points.size > 1) null else ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL)
            .setIsAnimated(isAnimated)
        zoomToBuilder(zoomPositionBuilder.setBoundsValue(*points.toTypedArray()).setPadding(padding))
    }

    fun resetMap() {
        _resetEvent.value = Event(Unit)
    }

    fun zoomToCurrentPosition() {
        // The empty builder only gets bounds from applyPadding; if the bounds are not known yet
        // the request is remembered in pendingClear instead of being sent.
        val zoomPositionBuilder = ZoomPositionBuilder()
        applyPadding(zoomPositionBuilder)
        if (zoomPositionBuilder.bounds.isNotEmpty()) {
            zoomToBuilder(zoomPositionBuilder)
        } else {
            pendingClear = true
        }
    }

    fun addToMapAsync(mapDataOrigin: Any, styling: MapDataStyling = MapDataStyling()): Deferred<MapData?> {
        // MapDataContext is added to the scope's context for creating the map data; the entry is
        // stored under its origin only when creation gives a result.
        return viewModelScope.async(viewModelScope.coroutineContext + MapDataContext.element()) {
            val pair = MapDataPair(mapDataOrigin, styling)
            createMapData(pair)?.also { mapData ->
                _mapDataObjects.update { it + MapDataEntry(pair, mapData) }
            }
        }
    }

    fun dismiss() {
        _dismissEvent.sendEvent()
        clearSelection()
    }

    fun updateQuickSelection(quickSelectionItem: QuickSelectionItem?, enabled: Boolean) {
        val current = _quickSelection.value
        var updated: MobilitySettings? = null
        if (current != null) {
            // An item is replaced by a copy with the new enabled flag; groups that change settings
            // are enabled only when all their items are.
            val groups = _quickSelection.value?.groups?.map { group ->
                val items: List<QuickSelectionItem?> = group.quickSelectionItem
                if (items.indexOf(quickSelectionItem) >= 0) {
                    val withItem = group.copy(
                        quickSelectionItem = group.quickSelectionItem.map {
                            if (it == quickSelectionItem) it.copy(enabled = enabled) else it
                        }
                    )
                    withItem.copy(
                        enabled = if (group.buttonModifiesSettings) withItem.allItemsEnabled else withItem.enabled
                    )
                } else {
                    group
                }
            } ?: emptyList()
            updated = current.copy(featureGroups = groups)
        }
        // With no current state the value is set to null.
        _quickSelection.updateValue(updated)
    }

    fun updateLiveProduct(liveMapProduct: LiveMapProduct, enabled: Boolean) {
        val current = _liveMapSettings.value
        var updated: LiveMapSettings? = null
        if (current != null) {
            val products = _liveMapSettings.value?.liveMapProducts?.map {
                if (it == liveMapProduct) it.copy(enabled = enabled) else it
            } ?: emptyList()
            updated = current.copy(liveMapProducts = products)
        }
        // Without current settings the value becomes null.
        _liveMapSettings.updateValue(updated)
    }

    fun getMapDataLiveData(): LiveData<List<MapData>> =
        _mapDataObjects.map { objects -> objects.map { it.mapData } }.asLiveData()

    fun getMapModes(): List<MapMode> {
        return mapConfiguration.value?.mapModes ?: emptyList()
    }

    /** Prefers the latest camera position if it is newer than the latest zoom request. */
    fun getCurrentZoomBuilder(): ZoomPositionBuilder? {
        // Both times are epoch milliseconds; a camera event newer than the last zoom request wins
        // and is marked as a bounding box recreation, otherwise the last requested zoom is
        // replayed.
        return if (lastCameraEventTime.get() > lastZoomRequestTime.get()) {
            cameraEvent.value?.peek()?.toZoomPositionBuilder()?.setIsBoundingBoxRecreation(true)
        } else {
            zoomEvent.value?.peek()
        }
    }

    fun clearSelection() {
        select(null)
        _flyout.updateValue(null)
    }

    /** Whether the live map shows only the trains of the station in the flyout (the flyout's station filter button). */
    private val liveMapStationFilter = MutableLiveData(false)

    fun getTrackingSource(): LiveData<Boolean> = liveMapStationFilter

    fun getTrackingLiveData(): MutableLiveData<Boolean> = liveMapStationFilter

    fun postMessage(resId: Int) {
        viewModelScope.launch {
            _hintFlowNotification.emit(getApplication<Application>().getString(resId))
        }
    }

    fun removeFromMap(mapDataOrigin: Any?, styling: MapDataStyling = MapDataStyling()): Deferred<Unit> {
        return viewModelScope.async {
            // Removes every entry whose origin equals the given one; styling is not used.
            _mapDataObjects.update { objects -> objects.filterNot { it.pair.data == mapDataOrigin }.toSet() }
        }
    }

    fun selectLocation(location: Location?, centerMap: Boolean) {
        select(location, centerMap)
    }

    /** The map's zoom level as the camera last reported it. */
    val mapViewScale: Float get() = zoomLevel.value ?: 0F

    fun setSelectedPoint(point: GeoPoint?) {
        _selectedPoint.updateValue(point)
    }

    public override fun onCleared() {
        super.onCleared()
        quickSelectionGroups.removeObserver(layerObserver)
        customLayersLiveData.removeObserver(layerObserver)
    }

    fun updateJourneyHandle(journey: Journey?) {
        zoomedToContent.updateValue(false)
        _journeyHandleData.updateValue(journey?.handle?.data)
    }

    /** Uses the configured bounds of the map as zoom target. */
    fun applyPadding(zoomPositionBuilder: ZoomPositionBuilder) {
        val rect = bounds.value
        if (rect != null) {
            // A padding of 0 is set together with the configured bounds, replacing any earlier
            // padding.
            zoomPositionBuilder.setBoundsValue(*rect.toArray()).setPadding(0)
        }
    }

    /** The part of the map in view, as the engine reports it after its camera moved. */
    fun setVisibleBounds(bounds: GeoRect) {
        _visibleBounds.updateValue(bounds)
        // Where the camera stands now, for the views that follow its moves.
        _cameraEvent.sendEvent(ZoomPositionBuilder().setBoundsValue(bounds.center).setZoomValue(zoomLevel.value))
        lastCameraEventTime.set(System.currentTimeMillis())
    }

    fun setLocateEnabled(enabled: Boolean) {
        _locateEnabled.updateValue(enabled)
    }

    fun setLayersEnabled(enabled: Boolean) {
        _liveMapSettings.updateValue(_liveMapSettings.value?.copy(networkLayerEnabled = enabled))
    }

    @Keep
    fun setMapPaddingTop(top: Int) {
        // Only the top inset changes; missing old values count as 0.
        _mapPadding.updateValue(
            Rect(
                _mapPadding.value?.left ?: 0,
                top,
                _mapPadding.value?.right ?: 0,
                _mapPadding.value?.bottom ?: 0
            )
        )
    }

    fun selectMapMode(mapMode: MapMode) {
        _quickSelection.updateValue(_quickSelection.value?.copy(currentMode = mapMode))
        // Non-system modes are compared by id with the applied mode; system map and satellite
        // modes are compared with the last mode change. The flag tells observers which kind it is.
        if (!mapMode.systemModeMap && !mapMode.systemModeSatellite) {
            if (mapMode.id != appliedMapMode?.mode?.id) {
                _mapModeChange.updateValue(MapModeChange(mapMode, true))
            }
        } else {
            if (mapMode != _mapModeChange.value?.mode) {
                _mapModeChange.updateValue(MapModeChange(mapMode, false))
            }
        }
        // Per-mode bounding boxes take precedence over the configured ones.
        _bounds.updateValue(getGeoRect(mapMode.boundingBox ?: mapConfiguration.value?.boundingBox))
        _maxBounds.updateValue(getGeoRect(mapMode.boundingBoxMax ?: mapConfiguration.value?.boundingBoxMax))
    }

    fun selectQuickSelection(index: Int) {
        // A negative index disables the selected item, and zero or more enables it, before the
        // index is published.
        updateQuickSelection(_quickSelection.value?.selectedQuickSelectionItem(), index >= 0)
        _quickSelectionIndex.updateValue(index)
    }

    fun showConnection(
        connection: Connection,
        focusedSection: ConSection,
        zoomIn: Boolean,
        animate: Boolean,
        showFlyout: Boolean
    ) {
        _connectionFocus.updateValue(ConnectionFocus(connection, focusedSection, zoomIn, animate, showFlyout))
    }

    /** Hands what the map reports at a point to the screen (its geoEvent). */
    fun postGeoEvent(event: GeoEvent) {
        _geoEvent.sendEvent(event)
    }

    /** Focuses [focus]'s section of its connection on the map; null leaves the focus (the whole route shows again). */
    fun setFocus(focus: ConnectionFocus?) {
        _connectionFocus.updateValue(focus)
    }

    fun setLayerState(active: Boolean) {
        _layerState.updateValue(active)
    }

    /**
     * Collects the haiti layers of all enabled quick selection items that are visible at the current
     * zoom level, together with the additionally requested layers, and publishes them.
     */
    fun updateLayers() {
        val state = quickSelection.value
        val mobilityMap = mapConfiguration.value?.mobilityMapConfiguration
        // Without a quick selection state, a mobility map configuration or a known zoom level
        // nothing is published, so haitiLayers keeps its previous value.
        val zoom = zoomLevel.value
        if (state == null || mobilityMap == null || zoom == null) {
            return
        }
        val layers = HashMap<String, Pair<HashSet<String>, BaseHaitiLayer>>()
        if (customLayersLiveData.value == false) {
            viewModelScope.launch { _haitiLayers.emit(layers) }
            return
        }
        if (mobilityMap.enabled) {
            state.groups
                .filter { it.buttonModifiesSettings || it.enabled }
                .flatMap { group -> group.quickSelectionItem.map { item -> item to group } }
                .filter { (item, group) ->
                    item.layerRef != null && item.haitiRef != null &&
                        (item.haitiRef?.maxZoomlevel ?: Int.MAX_VALUE).toFloat() > zoom &&
                        group.isItemEnabled(item)
                }
                .forEach { (item, _) ->
                    val haitiRef = item.haitiRef
                    if (haitiRef != null) {
                        // Items sharing a haiti layer id are merged into one entry that collects
                        // all their haiti keys.
                        val entry = layers[haitiRef.id] ?: Pair(HashSet<String>(), haitiRef)
                        item.layerRef?.haitiKey?.let { entry.first.add(it) }
                        layers[haitiRef.id] = entry
                    }
                }
        }
        for (layer in additionalHaitiLayers) {
            // Extra layers are added even when the mobility map is disabled; each adds its own id
            // as a key.
            val entry = layers.getOrPut(layer.id) { Pair(HashSet<String>(), layer) }
            entry.first.add(layer.id)
        }
        // Each call launches a new coroutine, so publishing is asynchronous to the caller.
        viewModelScope.launch {
            _haitiLayers.emit(layers)
        }
    }

    fun updateMap(
        oldData: Any?,
        newData: Any,
        styling: MapDataStyling = MapDataStyling(),
        onNewMapData: (MapData) -> MapData = { it }
    ) {
        viewModelScope.launch { mapUpdateCoroutine(oldData, newData, styling, onNewMapData) }
    }

    fun zoom(conSection: ConSection, isAnimated: Boolean = true, padding: Int? = null) {
        val zoomPositionBuilder = ZoomPositionBuilder().setIsAnimated(isAnimated)
        val points = GeoUtils.getPointsForZoomInMap(conSection)
        zoomToBuilder(zoomPositionBuilder.setBoundsValue(*points).setPadding(padding))
    }

    fun select(
        location: Location?,
        centerMap: Boolean = false,
        isAutoSelection: Boolean = false,
        showFlyout: Boolean = true,
        locationParams: LocationParams? = null,
        zoomLevel: Float = ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL
    ) {
        val selection = location?.let { LocationSelection(zoomLevel, it, locationParams, centerMap, showFlyout, isAutoSelection) }
        // The location picked again: its flyout, slid down meanwhile, opens fully again.
        if (selection != null && showFlyout && selection == _selection.value) expandFlyout()
        _selection.updateValue(selection)
    }

    fun showFlyout(flyout: FlyoutProvider?, expand: Boolean = true, detailed: Boolean? = null) {
        _flyout.updateValue(flyout?.let { FlyoutRequest(it, expand, detailed) })
    }

    /** Whether the map offers its location search (the configuration's flag). */
    val locationSearchEnabled = mapConfiguration.map(LocationSearchEnabledMapper)

    /** Set to true when the selection is cleared: the map shows its default state again. */
    val defaultLiveData = MutableLiveData<Boolean>()

    /** What the map shows, as a snapshot on every change (its connection and journey). */
    val mapDataFlowCopy: Flow<MapDataSnapshot> = MapDataFlow(_mapDataObjects, this)

    /** The latest snapshot of [mapDataFlowCopy] while someone follows it (the live map's alert). */
    val regionFlowLiveData: LiveData<MapDataSnapshot> = mapDataFlowCopy.asLiveData()

    /** The mobility map's layers and switches (the quick selection), as MobilitySettingsObserver keeps them. */
    val quickSelectionLiveData: MutableLiveData<MobilitySettings?> get() = _quickSelection

    /** A map screen that shows a small preview of the map (zooms to the current position when it opens). */
    var isMapsPreview = false

    /** A map of its own (a menu entry), which zooms as its configuration says when it opens. */
    val mIsStandardMapScreen: Boolean get() = initiallyZoomOnPosition

    /** The camera position this model already has from an earlier screen (then no first zoom is made). */
    val configuration: ZoomPositionBuilder? get() = getCurrentZoomBuilder()

    /** The live map's settings from the configuration, unless this model already holds them. */
    fun initializeLiveMapSettings(settings: LiveMapSettings) {
        if (_liveMapSettings.value == null) _liveMapSettings.value = settings
    }

    /** The mobility map's settings from the configuration, unless this model already holds them. */
    fun initializeMobilitySettings(settings: MobilitySettings) {
        if (_quickSelection.value == null) _quickSelection.value = settings
    }

    /** The HAITI layers to draw with the keys of each (LayerCollector makes their tiles). */
    val serviceAreaSource: Flow<Map<String, ArgumentPair>> =
        haitiLayers.map { layers -> layers.mapValues { (_, entry) -> ArgumentPair(entry.first, entry.second) } }

    /** The live map's settings, for the switches of the map settings screen. */
    val settingsObserver: MutableLiveData<LiveMapSettings?> get() = _liveMapSettings

    /** The crosshair in the middle of the map shows. */
    val crosshairStateLiveData = MutableLiveData<Boolean>()

    private val _materialSwitchEnabled = MutableLiveData(false)
    /** The map style switch can be used (while a style loads, StyleLoader). */
    val materialSwitchEnabled: LiveData<Boolean> = _materialSwitchEnabled

    /** From any thread. */
    fun setMaterialSwitchEnabled(enabled: Boolean) = _materialSwitchEnabled.postValue(enabled)

    /** Whether the map is loading (from any thread). */
    fun setLoading(loading: Boolean) = _loading.postValue(loading)

    /** The zoom level the engine reports; the layers shown depend on it. */
    fun setZoomLevel(zoom: Float) {
        _zoomLevel.updateValue(zoom)
        updateLayers()
    }

    // The map's buttons (DefaultMapContent): each shows as the map's configuration says.
    /** The list flyout button. */
    val productLiveData: LiveData<Boolean> = mapConfiguration.map { it.isListFlyoutEnabled }
    /** The button that shows the whole map area. */
    val zoomLiveData: LiveData<Boolean> = mapConfiguration.map { it.isBoundingBoxButtonEnabled }
    /** The current position button. */
    val regionLiveData: LiveData<Boolean> = mapConfiguration.map { it.isCurrentPositionEnabled }
    /** The location search button. */
    val quickSelectionMediator: LiveData<Boolean> get() = locationSearchEnabled
    /** The map settings button. */
    val layerMediator: LiveData<Boolean> = mapConfiguration.map { it.isSettingsScreenEnabled }
    /** The trip search button. */
    val trafficLiveData: LiveData<Boolean> = mapConfiguration.map { it.isTripSearchEnabled }
    /** The taxi booking button. */
    val networkLiveData: LiveData<Boolean> = mapConfiguration.map { it.isBookTaxiEnabled }
    /** The QR code button. */
    val liveLayerLiveData: LiveData<Boolean> = mapConfiguration.map { it.isQrCodeEnabled }
    /** The live map's settings, for its button. */
    val layerDataSource: LiveData<LiveMapSettings?> get() = liveMapSettings
    /** The mobility map's settings, while the map has a mobility map (its side drawer button). */
    val mobilityLiveData: LiveData<MobilitySettings> = MediatorLiveData<MobilitySettings>().apply {
        addSource(quickSelection) { settings -> if (settings != null && mobilityMapEnabled.value == true) value = settings }
        addSource(mobilityMapEnabled) { enabled -> quickSelection.value?.takeIf { enabled }?.let { value = it } }
    }
    /** The name of the map mode shown, for the map mode button. */
    val materialSwitcherLiveData: LiveData<MapModeButtonData?> = mapModeChange.map { MapModeButtonData(it.mode.id) }
    /** The map's loading progress: null while nothing loads, -1 while it loads without a known share. */
    val materialSwitcherFlow: LiveData<Int?> = loading.map { if (it) -1 else null }

    private val _cameraEventSource = MutableLiveData<Event<Any>>()
    /**
     * What moved the camera (CameraEventSource) and what the map's views update on a camera move
     * (CameraEvent.UpdateZoom).
     */
    val cameraEventSource: LiveData<Event<Any>> = _cameraEventSource

    private val _screenAction = MutableLiveData<Event<Int>>()
    /** What the map's buttons ask the screen to show (ACTION_*): flyouts, screens and settings that only the screen can open. */
    val screenAction: LiveData<Event<Int>> = _screenAction

    class MapModeButtonData(val text: CharSequence)

    /** Shows the flyout with the list of locations. */
    fun switchProductFilter() = _screenAction.sendEvent(ACTION_LIST_FLYOUT)

    fun showLayerSettings() = _screenAction.sendEvent(ACTION_LAYER_SETTINGS)

    fun showMobilitySettings() = _screenAction.sendEvent(ACTION_MOBILITY_SETTINGS)

    fun bookTaxi() = _screenAction.sendEvent(ACTION_BOOK_TAXI)

    /** Zooms to the whole configured map area. */
    fun zoomToBoundingBox() {
        bounds.value?.let { zoomToBuilder(ZoomPositionBuilder().setZoomValue(null).setIsAnimated(true).setBoundsValue(*it.toArray())) }
    }

    /** Zooms to where the device is now. */
    fun showCurrentPosition() {
        zoomToBuilder(ZoomPositionBuilder().setZoomCurrentPosition(true).setIsAnimated(true))
    }

    /** Switches the live map's trains on or off. */
    fun switchLiveMap() {
        _liveMapSettings.value?.let { _liveMapSettings.updateValue(it.copy(enabled = !it.enabled)) }
    }

    /** Opens the location search; its result selects the location on the map (DefaultMapContent). */
    fun showLocationSearch(context: Context) = _screenAction.sendEvent(ACTION_LOCATION_SEARCH)

    /** Shows the next configured map mode. */
    fun showStationTable(view: View) {
        val modes = getMapModes().takeIf { it.isNotEmpty() } ?: return
        val current = modes.indexOfFirst { it.id == mapModeChange.value?.mode?.id }
        selectMapMode(modes[(current + 1) % modes.size])
    }

    fun showTripSearchScreen(view: View) = _screenAction.sendEvent(ACTION_TRIP_SEARCH)

    /** Starts the QR code scan. */
    fun showLrwScreen(view: View) = _screenAction.sendEvent(ACTION_QR_CODE)

    /** Applies the location search's chosen menu item: the selected location becomes start or target. */
    fun setStartOrTarget(menuItemId: Int?) {
        val location = selection.value?.location ?: return
        if (menuItemId == R.id.button_map_flyout_mobilitymap_as_via) {
            viaHandler?.invoke(location, false)
            return
        }
        val id = when (menuItemId) {
            R.id.button_map_flyout_mobilitymap_as_start -> 100
            R.id.button_map_flyout_mobilitymap_as_destination -> 200
            else -> return
        }
        (locationHandler ?: defaultLocationHandler)?.onLocationSelected(location, id)
    }

    /** Where the selected location lies seen from the middle of the map, while it is outside the part in view. */
    fun getMapArrow(): MapArrow? {
        val target = selection.value?.location?.geoPoint ?: return null
        val visible = visibleBounds.value ?: return null
        return if (visible.contains(target)) null else MapArrow(target, GeoUtils.bearing(visible.center, target))
    }

    /** Moves the map to where its arrow points. */
    fun showArrowTarget() {
        selection.value?.location?.let { zoom(it, isAnimated = true) }
    }

    /** The camera moved (by [source]): the views that follow the zoom update. */
    fun onCameraMoved(source: CameraEventSource) {
        _cameraEventSource.sendEvent(source)
        _cameraEventSource.sendEvent(de.talnolor.maps.view.CameraEvent.UpdateZoom)
    }

    // After all properties: the first call of updateLayers reads them
    init {
        customLayersLiveData.observeForever(layerObserver)
    }

    interface LocationCallback {
        fun onLocationClick(location: Location)

        fun onLocationLongClick(location: Location)

        fun onLocationAction(location: Location, action: Int)
    }

    companion object {
        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"
        const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"
        const val ARG_HAS_INIT_ZOOM = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"
        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"
        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"

        const val ACTION_LIST_FLYOUT = 1
        const val ACTION_LAYER_SETTINGS = 2
        const val ACTION_MOBILITY_SETTINGS = 3
        const val ACTION_BOOK_TAXI = 4
        const val ACTION_LOCATION_SEARCH = 5
        const val ACTION_TRIP_SEARCH = 6
        const val ACTION_QR_CODE = 7

        @JvmStatic
        fun forBundle(activity: ComponentActivity, lifecycleOwner: LifecycleHolder, bundle: Bundle): MapViewModel {
            // Without an explicit scope or a shared config name there is no store to reuse, so
            // this fails.
            return scopeOf(bundle)?.let { create(it, lifecycleOwner, activity, bundle) }
                ?: throw IllegalArgumentException("ViewModel scope not defined for this arguments")
        }

        @JvmStatic
        @JvmOverloads
        fun forScreen(
            activity: ComponentActivity,
            mapScreen: Fragment,
            lifecycleOwner: LifecycleHolder? = null
        ): MapViewModel {
            // Falls back to a scope keyed by the fragment itself.
            val scope = scopeOf(mapScreen.requireArguments()) ?: mapScreen.scopeKeyOf()
            return create(scope, lifecycleOwner ?: mapScreen, activity, mapScreen.requireArguments())
        }

        /** The explicit scope, or the config name for the shared mobility and live maps. */
        private fun scopeOf(bundle: Bundle): String? {
            return bundle.getString(ARG_VIEWMODEL_SCOPE)
                ?: bundle.getString(ARG_CONFIG_NAME)?.takeIf { it == "mobilitymap" || it == "livemap" }
        }

        private fun create(
            scope: String,
            lifecycleOwner: LifecycleOwner,
            activity: ComponentActivity,
            arguments: Bundle
        ): MapViewModel {
            // Writes the scope into the arguments, so a later lookup with the same bundle finds
            // the same store.
            arguments.putString(ARG_VIEWMODEL_SCOPE, scope)
            return ViewModelProvider(
                activity.scopeStoreFor(lifecycleOwner, scope),
                BundledAndroidViewModelFactory(activity.application, arguments)
            )[MapViewModel::class.java]
        }
    }
}
