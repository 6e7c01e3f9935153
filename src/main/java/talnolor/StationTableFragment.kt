/*
 * Fragment for the station board request screen: it builds the input form once, from config flags
 * and screen height, and keeps it in rootView across view recreations. StationTableViewModel turns
 * the current request in DepartureRequestHolder into LiveData that fills the station field, time
 * button and options description. Locations picked elsewhere come back through
 * FragmentResultManager request keys and are passed to StationTableInputHandler. A search is
 * started by the search button, a view model event or the fragment arguments. It is validated on a
 * background thread, and SearchCallback then opens the result screen, stores the request, adds it
 * to history and persists its parameters.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most view fields are nullable, are set in the first onCreateView only, and stay with the cached
 * rootView for the fragment's lifetime.
 */
class StationTableFragment : BaseScreenFragment() {
    var stationInput: TextView? = null
    var nearbyButton: ImageButton? = null
    @JvmField var titleView: TextView? = null
    var currentPositionButton: ImageButton? = null
    var nowButton: TextView? = null
    var optionsButton: Button? = null
    var directionButton: Button? = null
    var optionDescription: OptionDescriptionView? = null
    var searchButton: OnlineOfflineSearchButton? = null

    var historyController: HistoryController? = null
    var mapPicker: MapPickerScreen? = null

    var locationPermissionChecker: LocationPermissionChecker? = null

    /**
     * Key of the history tab last reported to tracking by onTabDisplayed; onStop clears it so the
     * next display after a restart is tracked again.
     */
    var lastTab: String? = null

    /**
     * When set, it receives permission results in onPermissionsResult and is cancelled in onStop;
     * no other code here assigns it.
     */
    var currentPositionResolver: CurrentPositionResolver? =
        null
    var viewModel: StationTableViewModel? = null

    /**
     * Shared holder of the current departure request; the date picker, onStart, the input handler
     * and the search read it, and SearchCallback.onValid replaces it.
     */
    val requestStore = DepartureRequestHolder
    val stateHolder = StationBoardState.Source.Request
    /**
     * Read once per instance, default on; it selects the compact layout and theme style and marks
     * the date picker as space-constrained.
     */
    val compactStyleEnabled = MainConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", true)
    /**
     * Default off; when on, the root layout with a map container is inflated and a MapPicker
     * screen is created in onCreateView.
     */
    val expandingMapEnabled = MainConfig.instance.getBoolean(
        "STATIONTABLE_REQUEST_EXPANDING_MAP",
        false
    )

    /**
     * Inflated only on the first onCreateView; later calls reuse it, so views, listeners and the
     * date picker are set up once per fragment instance.
     */
    var rootView: ViewGroup? = null
    /**
     * Created in onCreate; every location result from onLocationResult and the result handler
     * classes is delivered through it.
     */
    var resultHandler: StationTableInputHandler? = null
    var searchTabs: DateTimePicker? = null

    /**
     * Permission results are forwarded only when a position resolver exists; otherwise they are
     * dropped.
     */
    override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (currentPositionResolver != null) {
            currentPositionResolver!!.onPermissionStateChange(permissions)
        }
    }

    /**
     * Callback to consume the back press if the expanded map should be hidden.
     */
    val backPressCallback: BackPressCallback = object : BackPressCallback(false) {
        // Created disabled (false), so it takes back presses only after being enabled elsewhere;
        // it then collapses the expanded map, and it does nothing when no map picker was created.
        override fun handleOnBackPressed() {
            val picker = mapPicker
            if (picker != null) {
                picker.viewModel.setMapExpanded(false)
            }
        }
    }

    override fun createScreenOptions(): ScreenOptions {
        return ScreenOptions(4)
    }

    /**
     * The view model is built here, before any view exists, so onCreateView can bind to it; the
     * three result keys are registered against this fragment, and the back callback is tied to its
     * lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = StationTableViewModel(requestStore.requestData,
            StationTableLocationSource(getContext()))
        val resultManager = FragmentResultManager
        // Station picks use a dedicated listener, while the direction and nearby-location results
        // go straight to onLocationResult.
        resultManager.registerListener("stationBoardLocation", this,
            StationBoardLocationListener(0, this))
        resultManager.registerListener("stationBoardDirection", this,
            this::onLocationResult)
        resultManager.registerListener("StationTableLocationProxyNearbyLocation", this,
            this::onLocationResult)
        locationPermissionChecker = LocationPermissionChecker(requireContext())

        backPressHandled = true
        requireActivity().onBackPressedDispatcher.addCallback(this,
            backPressCallback)

        // Clear-input action is added unless the config turns it off (default on), and it is kept
        // out of the action bar.
        if (MainConfig.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            addSimpleMenuAction(R.string.haf_action_clear_input, 0, 5,
                ClearInputAction(1, this)).setShowAsActionIfRoom(false)
        }
        setTitle(R.string.haf_nav_title_timetable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is passed as a lambda, so the handler always reads the holder's latest
        // request instead of a snapshot taken at creation.
        resultHandler = StationTableInputHandler(this,
            getNavController(),
            { requestStore.currentRequest() },
            NavigationHandler(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (rootView == null) {
            // inflate root layout
            val rootLayout: Int = if (expandingMapEnabled) {
                R.layout.haf_screen_stationtable_request_root_expanding_map
            } else {
                if (requireContext().resources.displayMetrics.heightPixels <
                    requireContext().resources
                        .getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold)
                ) R.layout.haf_root_layout_scrolling else R.layout.haf_root_layout_non_scrolling
            }
            // attachToRoot is false because the fragment manager adds the returned view itself.
            rootView = inflater.inflate(rootLayout, container, false) as ViewGroup

            // inflate requested view
            val screenContainer = rootView!!.findViewById<ViewGroup>(R.id.request_screen_container)
            if (compactStyleEnabled) {
                // The style is forced onto the context's theme before the compact layout is
                // inflated, so that layout resolves its attributes against the compact values.
                requireContext().theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
                inflater.inflate(R.layout.haf_screen_stationtable_request_compact,
                    screenContainer, true)
            } else {
                inflater.inflate(R.layout.haf_screen_stationtable_request,
                    screenContainer, true)
            }

            stationInput = rootView!!.findViewById(R.id.input_station)
            nearbyButton = rootView!!.findViewById(R.id.button_nearby_locations)
            titleView = rootView!!.findViewById(R.id.text_stationtable_title)
            GraphicUtils.invalidateVectorCache(nearbyButton)
            currentPositionButton = rootView!!.findViewById(R.id.button_current_position)
            GraphicUtils.invalidateVectorCache(currentPositionButton)
            // Exactly one of the two location buttons is made visible here: current position in
            // multi-departure mode, nearby locations otherwise.
            if (MainConfig.instance.isMultiDeparture) {
                currentPositionButton?.setVisibility(View.VISIBLE)
            } else {
                nearbyButton?.setVisibility(View.VISIBLE)
            }
            nowButton = rootView!!.findViewById(R.id.button_now)
            // In direction-only mode the toggle layout is used, and optionsButton and
            // directionButton refer to the same view with a direction label; otherwise an
            // image-button layout is inflated and directionButton stays null.
            val optionsButtonStub = rootView!!.findViewById<ViewStub>(R.id.button_options)
            if (optionsButtonStub != null) {
                if (MainConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                    optionsButtonStub.layoutResource =
                        R.layout.haf_view_togglebutton_options
                    optionsButton = optionsButtonStub.inflate().findViewById(R.id.button_options)
                    directionButton = optionsButton
                    optionsButton!!.setText(R.string.haf_title_stationlist_direction)
                } else {
                    optionsButtonStub.layoutResource =
                        R.layout.haf_view_imagebutton_options
                    optionsButton = optionsButtonStub.inflate() as Button?
                }
            }
            searchButton = rootView!!.findViewById(R.id.button_search)
            optionDescription = rootView!!.findViewById(R.id.options_description)
            // The description is hidden when showing it is off (the default) or options are
            // disabled; the optionsSummary observer further down can show it again.
            if (optionDescription != null
                && (!MainConfig.instance.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION",
                    false) || MainConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS",
                    false))
            ) {
                optionDescription!!.visibility = View.GONE
            }
            // The reset button on the description is offered only in direction-only mode.
            if (!MainConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                optionDescription!!.setResetButtonVisibility(View.GONE)
            }
            // The direction button follows the disable flag both ways, while a plain options
            // button is only ever hidden here and otherwise keeps its layout visibility.
            if (directionButton != null) {
                if (!MainConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS",
                        false)
                ) {
                    directionButton!!.visibility = View.VISIBLE
                } else {
                    directionButton!!.visibility = View.GONE
                }
            } else if (optionsButton != null) {
                if (MainConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS",
                        false)
                ) {
                    optionsButton!!.visibility = View.GONE
                }
            }
            // The spacer is visible in exactly the case where the disable flag set the options
            // controls above to GONE.
            ViewUtils.setVisible(rootView!!.findViewById(R.id.spacer),
                MainConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS",
                    false))

            // listeners
            searchButton!!.setOnSearchListener(DelegatingCallbackAdapter(this))
            // The offline button exists only in some layouts; its clicks are dispatched to
            // searchButton.
            rootView!!.findViewById<View?>(R.id.button_search_offline)?.let {
                it.setOnClickListener(ClickDispatcher3(1, searchButton))
                // Offered as StationTableFacade offers its offline button: offline data exists for
                // the request, and online is not the worse source for it.
                val request = requestStore.currentRequest() as DepartureRequest
                val offlineSupport = StationTableRepositoryFactory.createRepository(requireContext()).getOfflineSupport()
                // Visibility is decided once, when the root view is first built, from the request
                // current at that moment; later request changes do not update it.
                ViewUtils.setVisible(it, offlineSupport != null && !offlineSupport.prefersOffline(request) && offlineSupport.hasOfflineData(request))
            }
            stationInput?.setOnClickListener(StationInputClickListener(this, 0))
            nearbyButton?.setOnClickListener(NearbyClickListener(this, 0))
            currentPositionButton?.setOnClickListener(CurrentPositionClickListener(0, this))
            nowButton?.setOnClickListener(NowClickListener(0, this))
            // One listener serves the options button, the direction button and the description; in
            // direction-only mode the first two are the same view, so it is set on it twice.
            val optionClickListener = OptionsClickListener(0, this)
            optionsButton?.setOnClickListener(optionClickListener)
            directionButton?.setOnClickListener(optionClickListener)
            if (optionDescription != null) {
                optionDescription!!.setOnClickListener(optionClickListener)
                optionDescription!!.setResetClickListener(ResetClickListener(this, 0))
                optionDescription!!.setOnSwipeListener(SwipeListener(this))
            }

            // add search tabs
            val builder = DateTimePicker.Builder(requireContext())
            builder.fragment = this
            builder.proxy = requestStore
            builder.dateFormatter = requestStore
            builder.spaceConstrained = compactStyleEnabled
            val dateTimePicker = DateTimePicker(builder)
            // STATION_TABLE_TABS is matched by substring: "DEPARTURE,ARRIVAL" enables both,
            // "ARRIVAL" only the second, and a missing key enables neither.
            val addDeparture = MainConfig.instance.getString("STATION_TABLE_TABS")
                ?.contains(
                    "DEPARTURE") ?: false
            val addArrival = MainConfig.instance.getString("STATION_TABLE_TABS")?.contains(
                "ARRIVAL") ?: false
            if (!addDeparture && !addArrival) {
                // A config with neither tab makes view creation fail with this exception.
                throw IllegalArgumentException(
                    "At least departure or arrival must be enabled")
            }
            dateTimePicker.requestNow = addDeparture
            dateTimePicker.nowMode = addArrival
            searchTabs = dateTimePicker
        } else {
            // A reused root view must first be detached from its previous container, because
            // Android refuses to add a view that already has a parent.
            if (rootView!!.parent != null) {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            }
        }

        // Everything below runs on every onCreateView; the view model is scoped to the fragment
        // and outlives the view, while each observer is bound to the current view lifecycle.
        val requestScreenVM = ViewModelProvider(this).get(
            StationTableViewModel2::class.java)
        requestScreenVM.searchEvent.observeEvent(viewLifecycleOwner) { startSearch(it) }

        // A ViewStub removes itself once inflated, so on a reused root view this lookup returns
        // null and the tag is set only the first time.
        val historyStub = rootView!!.findViewById<ViewStub>(R.id.viewstub_history)
        if (historyStub != null) {
            historyStub.inflate().findViewById<View>(R.id.tabhost_history)
                .setTag(R.id.tag_expanding_map_trans_part, true)
        }
        // A new controller replaces the field on each view creation and is wired to the current
        // view model.
        val historyHelper = HistoryController(
            this,
            HistoryViewModelWrapper(requestScreenVM))
        historyController = historyHelper
        // Tab keys from the arguments take priority over the configured STATIONTABLE_HISTORY_TABS
        // list.
        var tabs: Array<String?>? = null
        val bundle = arguments
        if (bundle != null) {
            tabs = bundle.getStringArray("ARG_TABS_KEYS")
        }
        if (tabs == null) {
            tabs = MainConfig.instance.getStringArray("STATIONTABLE_HISTORY_TABS", "")
        }
        historyHelper.setupTabs(this, rootView, R.id.tabhost_history,
            requireActivity(), resultHandler,
            tabs)
        historyHelper.observeSelectedTab(viewLifecycleOwner,
            HistoryObserver(this))
        // A missing map container skips the map setup silently, leaving the plain request form.
        if (expandingMapEnabled) {
            if (rootView == null || rootView!!.findViewById<View>(R.id.container_map) == null) {
                // map container must be present in layout
            } else {
                val requestScreenContainer = rootView!!.findViewById<View>(R.id.request_screen_container)
                val picker = MapPicker(
                    this, requestScreenContainer, requireActivity())
                // The map picker screen is created and initialised only once per fragment; on
                // later view creations only the flag, observer and child fragment transaction
                // below run again.
                if (this.mapPicker == null) {
                    val configurations: HashMap<String, MapConfiguration> =
                        MapConfigurationCache.configurations
                    this.mapPicker = picker.createScreen("picker_station_board")
                    picker.initMapContent(this.mapPicker!!.viewModel)
                    picker.initMapControls(this.mapPicker!!.viewModel)
                    picker.initMapLayout(this.mapPicker!!.viewModel)
                }
                MapLiveDataUtils.updateValue(this.mapPicker!!.viewModel.expandingMapEnabled, expandingMapEnabled)
                this.mapPicker!!.viewModel.mapExpanded.observe(
                    viewLifecycleOwner,
                    MapObserver(1, this))
                val fragmentManager = childFragmentManager
                // The map fragment is put into the container again on each view creation, because
                // the container belongs to the reattached root view.
                fragmentManager.beginTransaction().setReorderingAllowed(true)
                    .replace(R.id.container_map, this.mapPicker!!.fragment).commit()
            }
        }
        // The hint depends on the same multi-departure flag that chose the visible location
        // button.
        stationInput!!.setHint(if (MainConfig.instance.isMultiDeparture) R.string.haf_hint_station_multi_departure else R.string.haf_hint_station)
        stationInput!!.setSelected(true)
        viewModel!!.titleText.observe(viewLifecycleOwner, TitleTextObserver(this))
        bindText(stationInput!!,
            viewModel!!.locationText)
        if (stationInput != null) {
            BindingUtils.bindFocussed(stationInput!!, this,
                viewModel!!.locationFocused)
        }
        if (nearbyButton != null) {
            BindingUtils.bindFocussed(nearbyButton!!, this,
                viewModel!!.nearbyFocused)
        }
        if (stationInput != null) {
            BindingUtils.bindContentDescription(stationInput!!,
                this,
                viewModel!!.locationContentDescription)
        }
        bindContent(nowButton, viewModel!!.timeText)
        // The description is bound when it is enabled or in direction-only mode, and from then on
        // its visibility follows the summary. Example: an empty summary sets GONE, and a non-empty
        // one sets VISIBLE even if it was hidden above.
        if (optionDescription != null
            && (MainConfig.instance.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false)
                    || MainConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false))
        ) {
            bindContent(optionDescription!!,
                viewModel!!.optionsDescription)
            viewModel!!.optionsSummary.observe(viewLifecycleOwner) {
                optionDescription!!.visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
            }
        }
        // The active state of the options is observed only when an options button was inflated.
        if (optionsButton != null) {
            viewModel!!.optionsActive.observe(viewLifecycleOwner,
                OptionsObserver(this))
        }
        return rootView!!
    }

    /**
     * Each resume tracks the screen, refreshes the date picker, reports the selected history tab
     * (duplicates are filtered by lastTab), re-enables both location buttons, and runs a search
     * requested through the arguments.
     */
    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "stationboard-main")

        if (searchTabs != null) {
            searchTabs!!.refreshUi()
        }

        AppUtils.runOnUiThread(ResumeRunnable(1, this))

        if (historyController != null) {
            val tabKey = historyController!!.selectedTabKey()
            if (tabKey != null) {
                onTabDisplayed(tabKey)
            }
        }

        if (nearbyButton != null) {
            nearbyButton!!.isEnabled = true
        }
        if (currentPositionButton != null) {
            currentPositionButton!!.isEnabled = true
        }
        // start a search requested via the arguments
        val arguments = arguments
        if (arguments != null && arguments.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
            // The flag is removed before the search starts, so a later resume does not repeat the
            // search.
            arguments.remove("ARG_STATION_TABLE_START_SEARCH")
            startSearch(arguments.getBoolean("ARG_STATION_TABLE_OFFLINE", false))
        }
    }

    override fun onStart() {
        super.onStart()
        // request a position when the current position is the selected station
        val lRequest = requestStore.currentRequest() as DepartureRequest
        if (lRequest.startLocation != null && lRequest.startLocation!!.type == 98) {
            LocationServiceFactory.getLocationService(requireContext())
                .requestLocation(LocationRequestFactory.create(requireContext()))
        }
    }

    /**
     * Clearing lastTab makes the next onTabDisplayed call report its tab even if that tab is
     * unchanged.
     */
    override fun onStop() {
        super.onStop()
        lastTab = null
        if (currentPositionResolver != null) {
            currentPositionResolver!!.cancel()
        }
    }

    /**
     * A cancelled search returns focus to the field it came from: the nearby button for the nearby
     * key and the station field for the station key. A cancelled direction search focuses nothing.
     */
    fun onLocationResult(locationBundle: Bundle, requestKey: String) {
        if (locationBundle.getBoolean(
                "LocationSearch.Canceled",
                false)
        ) {
            if ("StationTableLocationProxyNearbyLocation" == requestKey) {
                viewModel!!.nearbyFocused.postValue(true)
            } else if ("stationBoardLocation" == requestKey) {
                viewModel!!.locationFocused.postValue(true)
            }
            return
        }
        // When the bundle has no result id, direction results default to 700 and all others to
        // 600.
        val resultId = locationBundle.getInt(
            "LocationSearch.ResultId",
            if ("stationBoardDirection" == requestKey) 700 else 600)
        if (resultHandler != null) {
            resultHandler!!.deliverResult(locationBundle.getLocation(
                "LocationSearch.ResultLocation"),
                resultId)
        }
        // After a direction or nearby result, focus moves back to the station field.
        if ("stationBoardLocation" != requestKey) {
            viewModel!!.locationFocused.postValue(true)
        }
    }

    /**
     * Validation runs on a new plain thread rather than a managed executor, and its outcome
     * arrives through SearchCallback, which carries the offline flag to the result screen.
     */
    fun startSearch(offline: Boolean) {
        val activity = requireActivity()
        val navigation = getNavController()
        Webbug.trackEvent("stationboard-request-triggered", Webbug.Parameter("type", "initial"))
        val task = ValidatingStationInput(activity, this, navigation, permissionsRequest,
            requestStore.currentRequest() as DepartureRequest,
            SearchCallback(activity, navigation, offline))
        Thread(task).start()
    }

    /**
     * This only acts when arguments are replaced while the fragment is already resumed; otherwise
     * onResume picks up the start-search flag.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (isResumed) {
            val arguments = arguments
            if (arguments != null && arguments.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
                arguments.remove("ARG_STATION_TABLE_START_SEARCH")
                startSearch(arguments.getBoolean("ARG_STATION_TABLE_OFFLINE", false))
            }
        }
    }

    /**
     * Repeated reports of the same tab key are ignored until the key changes or onStop resets
     * lastTab.
     */
    fun onTabDisplayed(tabKey: String) {
        if (tabKey == lastTab) {
            return
        }
        lastTab = tabKey
        Webbug.trackEvent("stationboard-tab-displayed",
            Webbug.Parameter("type", TrackingUtils.getTrackingParamForTab(tabKey)))
    }

    /**
     * Weak references let a pending location result arrive after the screen is gone without
     * keeping the handler or button alive. Delivery is skipped once the handler has been
     * collected, but the UI-thread runnable is posted in either case.
     */
    open class LocationResultHandler(
        handler: StationTableInputHandler?,
        currentPositionButton: ImageButton?
    ) : OnLocationSelectedListener {
        val handler: WeakReference<StationTableInputHandler> =
            WeakReference<StationTableInputHandler>(handler)
        val button: WeakReference<View> =
            WeakReference<View>(currentPositionButton)

        override fun onLocationSelected(loc: Location?, which: Int) {
            val target = handler.get()
            if (target != null) {
                target.deliverResult(loc, which)
            }
            AppUtils.runOnUiThread(DeliverRunnable(0, this))
        }
    }

    /**
     * This variant relabels a delivered location as the nearby stations and always reports it with
     * id 500, whatever id it was given.
     */
    class NearbyLocationResultHandler : LocationResultHandler {
        val context: WeakReference<Context>

        constructor(
            handler: StationTableInputHandler?,
            currentPositionButton: ImageButton?,
            context: Context?
        ) : super(handler, currentPositionButton) {
            this.context = WeakReference<Context>(context)
        }

        override fun onLocationSelected(loc: Location?, which: Int) {
            var result = loc
            val ctx = context.get()
            // When the location is null or the context has been collected, the original value is
            // passed on unchanged.
            if (loc != null && ctx != null) {
                // same location, named as the nearby stations
                result = Location(ctx.getString(R.string.haf_nearby_stations),
                    loc.type,
                    loc.geoPoint,
                    loc.altitude,
                    loc.stationNumber,
                    loc.provider,
                    loc.distance,
                    loc.remoteId,
                    loc.isToRefine,
                    loc.icon,
                    loc.iconResource,
                    loc.productMask,
                    loc.wasCurrentPosition,
                    loc.accuracyInMeters,
                    loc.infotexts,
                    loc.interAppUrl,
                    loc.websiteURL,
                    loc.dataGrids,
                    loc.messages,
                    loc.mainMast,
                    loc.isMapSelectable,
                    loc.tariff,
                    loc.extCont,
                    loc.description,
                    loc.contentStyle,
                    loc.mapDisplayMode,
                    loc.mapMarkerContentStyleTemplateId,
                    loc.isFavorable,
                    loc.isRetained,
                    loc.products,
                    loc.childLocations,
                    loc.floorInfo,
                    null)
            }
            super.onLocationSelected(result, 500)
        }
    }

    /**
     * The inner class reaches the fragment's visibility and requestStore, and it keeps the flag
     * that decides whether the result screen is opened offline.
     */
    inner class SearchCallback(
        context: FragmentActivity,
        navigation: ViewNavigation,
        offline: Boolean
    ) : BaseStationInput.Callback {
        val offline: Boolean
        val context: Context
        val navigation: ViewNavigation

        init {
            this.offline = offline
            this.context = context
            this.navigation = navigation
        }

        override fun onFailed(request: Request, error: InputError, featureInfo: Location?) {
            val message = ErrorMessageFormatter.formatErrorForOutput(context, error, featureInfo)
            // The error toast is shown only while the fragment is visible and the formatted
            // message is not empty.
            if (this@StationTableFragment.isVisible && !TextUtils.isEmpty(message)) {
                UiUtils.showToast(context, message, Toast.LENGTH_LONG)
            }
        }

        /**
         * After validation the result screen is opened first; then the holder, the history and the
         * stored request parameters are updated with the validated request.
         */
        override fun onValid(request: Request) {
            val lRequest = request as DepartureRequest
            val stationTableScreen = StationTableScreenFactory.create(null, lRequest, false,
                offline)
            navigation.show(stationTableScreen, null, 7)

            // update
            requestStore.setRequest(lRequest)

            // save history
            History.add(lRequest)

            val store = RequestParamsStore(context)
            // The save runs in a new scope on the IO dispatcher, not tied to the fragment
            // lifecycle, so it keeps going after the screen is left.
            CoroutineScope(Dispatchers.IO).launch { store.save(lRequest) }
        }
    }
}
