/*
 * Inflates the map's overlay of control buttons and wires each one to a MapViewModel. The
 * constructor looks up every view, and bindViewModel must run afterwards to bind visibility to the
 * model's live data and route clicks to model actions. Live-map settings decide the live-map and
 * map-mode buttons, and the bearing mode decides whether the arrow follows the compass. Camera
 * zoom events refresh the arrow, and a progress flow shows or hides the loading indicator.
 * setPaddingTop resizes the top barrier view that sits above the buttons.
 */
package de.talnolor.maps.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.annotation.DimenRes
import androidx.fragment.app.FragmentManager as m

import de.talnolor.android.R
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.positioning.BearingProvider
import de.talnolor.ui.view.ArrowView
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeContent

import talnolor.CallbackAdapter2
import talnolor.LifecycleHolder
import talnolor.LiveMapSettings
import talnolor.LocationSearchStateProvider
import talnolor.ViewNavigation

open class DefaultMapContent constructor(context: Context) : BasicMapContent(context) {
    private val topBarrier: View
    private val currentPositionButton: View
    private val listFlyoutButton: View
    val sideDrawerButton: View
    private val locationSearchButton: View
    private val bookTaxiButton: View
    private val tripSearchButton: View
    private val qrCodeButton: View
    private val loadingIndicator: LoadingIndicatorView
    private var hasLiveMapButtons = false
    private var arrowView: ArrowView? = null
    private var liveMapButton: ImageButton? = null
    private var mapModeButton: View? = null
    private var settingsButton: View
    private var boundingBoxButton: View
    private lateinit var fragmentResultHelper: LocationSearchStateProvider

    init {
        clipToPadding = false

        // Passing true attaches the inflated children to this view, which is what lets the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_default_map_content_toggle, this, true)
        topBarrier = findViewById(R.id.haf_map_top_barrier)
        mapModeButton = findViewById(R.id.button_map_mode)
        liveMapButton = findViewById(R.id.button_map_live_map)
        currentPositionButton = findViewById(R.id.button_map_current_position)
        listFlyoutButton = findViewById(R.id.button_map_list_flyout)
        sideDrawerButton = findViewById(R.id.button_map_sidedrawer)
        locationSearchButton = findViewById(R.id.button_map_location_search)
        arrowView = findViewById(R.id.view_map_arrow)
        bookTaxiButton = findViewById(R.id.button_map_book_taxi)
        tripSearchButton = findViewById(R.id.button_map_trip_search)
        qrCodeButton = findViewById(R.id.button_map_qr_code)
        settingsButton = findViewById(R.id.button_map_settings)
        loadingIndicator = findViewById(R.id.map_loading_indicator)
        boundingBoxButton = findViewById(R.id.button_map_bounding_box)
    }

    override fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        super.setHasLiveMapButtons(hasLiveMapButtons)
        // The map-mode button shows when either this class's own hasLiveMapButtons field or the
        // inherited hasLiveMap is true.
        ViewUtils.setVisible(mapModeButton, this.hasLiveMapButtons || this.hasLiveMap)
    }

    override fun bindViewModel(lifecycleOwner: LifecycleHolder, fragmentManager: m, model: MapViewModel, viewNavigation: ViewNavigation) {

        // listen for location search results sent with the request key
        fragmentResultHelper = LocationSearchStateProvider(viewNavigation, lifecycleOwner, "defaultMapContentInput")
        // A result arriving under the request key first selects its location (the true flag goes
        // to selectLocation) and then marks it as start or target by its menu item id.
        fragmentResultHelper.addResultListener { locationSearchResult, uuid ->
                model.selectLocation(locationSearchResult.location, true)
                model.setStartOrTarget(locationSearchResult.menuItemId)
        }

        // bind buttons with view model
        BindingUtils.bindVisibleOrGone(listFlyoutButton, lifecycleOwner, model.productLiveData)
        ViewUtils.setOnClickListener(listFlyoutButton) { model.switchProductFilter() }
        BindingUtils.bindVisibleOrGone(boundingBoxButton, lifecycleOwner, model.zoomLiveData)
        ViewUtils.setOnClickListener(boundingBoxButton) { model.zoomToBoundingBox() }
        BindingUtils.bindVisibleOrGone(currentPositionButton, lifecycleOwner, model.regionLiveData)
        ViewUtils.setOnClickListener(currentPositionButton) { model.showCurrentPosition() }

        // liveMap
        val liveMapSettingsLiveData = model.layerDataSource
        // Applies the current settings right away, before any observer emission. If the value or
        // its toolbox is null, the layout's own visibility stays in place.
        liveMapButton?.let { liveMapButton ->
            (liveMapSettingsLiveData.value as LiveMapSettings?)?.toolbox?.let {
                liveMapButton.visibility = if (it.toolboxToggle) VISIBLE else GONE
            }
        }
        ViewUtils.setOnClickListener(liveMapButton) { model.switchLiveMap() }
        liveMapSettingsLiveData.observe(lifecycleOwner, { liveMapSettings ->
            (liveMapSettings as LiveMapSettings?)?.toolbox?.let {
                liveMapButton?.visibility = if (it.toolboxToggle) VISIBLE else GONE
            }
            // switch map mode button
            mapModeButton?.let { mapModeButton ->
                (liveMapSettings as LiveMapSettings?)?.toolbox?.let { toolbox ->
                    mapModeButton.visibility = if (toolbox.stationsSwitch) VISIBLE else GONE
                    // This call runs after the stationsSwitch assignment above and sets the
                    // map-mode button's visibility again through setHasLiveMapButtons. Its result
                    // therefore wins: with stationsSwitch true but both flags false, the button
                    // ends up GONE.
                    setHasLiveMapButtons(toolbox.liveMapTableSwitch)
                }
            }
        })

        // bind side drawer
        val mobilityLiveData = model.mobilityLiveData
        BindingUtils.bindVisibleOrGoneOnNull(sideDrawerButton, lifecycleOwner, mobilityLiveData)
        ViewUtils.setOnClickListener(sideDrawerButton) { model.showMobilitySettings() }
        mobilityLiveData.observe(lifecycleOwner, { mobilitySettings ->
            mobilitySettings.toolbox?.let { mobilitySettingsToolboxViewData ->
                if (mobilitySettingsToolboxViewData.mapSearch != null) {
                    // The emitted settings object is changed in place: a toolbox with a mapSearch
                    // always loses its additional search items.
                    mobilitySettingsToolboxViewData.additionalSearchItems = emptyList()
                }
            }
        })

        // bind location search button
        BindingUtils.bindVisibleOrGone(locationSearchButton, lifecycleOwner, model.quickSelectionMediator)
        ViewUtils.setOnClickListener(locationSearchButton) { model.showLocationSearch(context) }

        // bind settings button
        BindingUtils.bindVisibleOrGone(settingsButton, lifecycleOwner, model.layerMediator)
        ViewUtils.setOnClickListener(settingsButton) { model.showLayerSettings() }

        // bind mapModeButton buttons
        mapModeButton?.let { mapModeButton ->
            model.materialSwitcherLiveData.observe(lifecycleOwner, { viewData ->
                if (viewData != null) {
                    // The map-mode view must be a Button in the layout; any other view type makes
                    // this cast throw.
                    val text = viewData.text
                    (mapModeButton as Button).text = text
                }
            })
        }
        ViewUtils.setOnClickListener(mapModeButton) { model.showStationTable(it) }

        // bind toolbox buttons
        BindingUtils.bindVisibleOrGone(tripSearchButton, lifecycleOwner, model.trafficLiveData)
        ViewUtils.setOnClickListener(tripSearchButton) { model.showTripSearchScreen(it) }
        BindingUtils.bindVisibleOrGone(bookTaxiButton, lifecycleOwner, model.networkLiveData)
        ViewUtils.setOnClickListener(bookTaxiButton) { model.bookTaxi() }
        BindingUtils.bindVisibleOrGone(qrCodeButton, lifecycleOwner, model.liveLayerLiveData)
        ViewUtils.setOnClickListener(qrCodeButton) { model.showLrwScreen(it) }

        arrowView?.let { arrowView ->
            arrowView.active = true
            arrowView.updateShape()
            arrowView.postInvalidate()
            arrowView.setVisibility(View.GONE)
            arrowView.setOnClickListener { model.showArrowTarget() }
            // While the map turns with the device's heading, the arrow turns against it.
            val compass = BearingProvider.getInstance(context)
            val headingListener = CallbackAdapter2(arrowView)
            model.bearingUpdateMode.observe(lifecycleOwner) { mode ->
                if (mode == BearingUpdateMode.COMPASS) compass.registerListener(headingListener) else {
                    compass.deregisterListener(headingListener)
                    arrowView.setOrientation(0f)
                }
            }
            // Without this, the shared BearingProvider would keep the listener, and with it the
            // arrow view, after the owner is destroyed.
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = compass.deregisterListener(headingListener)
            })
        }

        observeContent(model.cameraEventSource, lifecycleOwner, { cameraEvent ->
            when (cameraEvent) {
                is CameraEvent.UpdateZoom -> {
                    // Every zoom update replaces the arrow's target with the model's current map
                    // arrow; permission requests are not handled by this view.
                    val mapArrow = model.getMapArrow()
                    arrowView?.setMapArrow(mapArrow, true)
                }
                is CameraEvent.RequestDeviceLocationPermissions -> {
                }
            }
        })

        model.materialSwitcherFlow.observe(lifecycleOwner) {
            // Maps the progress value onto three states: GONE removes the indicator from layout,
            // and any load shows it.
            when (LoadingState.getForProgress(it)) {
                // LoadingIndicatorView starts INVISIBLE, so it stays hidden until the first
                // progress value arrives here.
                LoadingState.NOT_LOADING -> loadingIndicator.visibility = GONE
                LoadingState.PROGRESS -> loadingIndicator.visibility = VISIBLE
                LoadingState.INDETERMINATE -> loadingIndicator.visibility = VISIBLE
            }
        }
    }

    override fun setPaddingTop(@DimenRes paddingTop: Int) {
        // paddingTop is a dimension resource id, not pixels. 0 stands for "no resource" and gives
        // a zero-height barrier without a resource lookup.
        val height = if (paddingTop == 0) ZERO_VALUE else context.resources.getDimensionPixelSize(paddingTop)
        // Fresh params are built with WRAP_CONTENT width and carry no RelativeLayout rules or
        // margins from the layout file.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height)
        topBarrier.layoutParams = layoutParams
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
