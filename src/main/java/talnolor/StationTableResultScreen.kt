/*
 * Shows a departures or arrivals board for one location, with the direction taken from the
 * fragment arguments. onCreate gets the LocationDetailsViewModel through its ViewModelProvider
 * and, if that view model holds no StationTableFacade for the direction yet, builds one from its
 * request params and stores it in departuresLive or arrivalsLive. onCreateView wires the views and
 * observes that LiveData, and each facade it delivers goes through applyStationTableFacade, which
 * binds load state, results and texts and starts a search when no results exist. onResume launches
 * a refresh coroutine on Dispatchers.Default that onPause cancels, and tracking events are only
 * sent when their label changes.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.tracking.Webbug
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationTableResultScreen() : BaseScreenFragment() {
    /**
     * Lazy, so ResultContext is only built on first access, which needs the fragment to be
     * attached because requireContext throws otherwise.
     */
    private val contextHolder = lazy { ResultContext(requireContext()) }
    internal var refreshTimestamp = 0L
    lateinit var viewModel: LocationDetailsViewModel
    /**
     * Read lazily because arguments are only available after construction; requireArguments throws
     * if the fragment was created without the bundle from createArguments.
     */
    private val isDeparture = lazy { requireArguments().getBoolean(ARG_IS_DEPARTURE) }
    /**
     * Assigned in every onResume and cancelled in onPause, so onPause relies on onResume having
     * run first.
     */
    private lateinit var onlineRefreshJob: Job
    internal lateinit var adapter: StationTableAdapter

    private var emptyText: TextView? = null
    private var offlineText: TextView? = null
    private var connectionDateText: TextView? = null
    internal var swipeRefresh: SwipeRefreshLayout? = null
    internal lateinit var stationList: RecyclerView
    internal var loading: Boolean = false
    /**
     * Read and cleared by triggerRefresh, which then only syncs the spinner instead of starting a
     * search.
     */
    internal var refreshRequested: Boolean = false
    internal var countdownEnabled: Boolean = false
    internal var groupedEnabled: Boolean = false
    /**
     * Last label sent by trackOverviewDisplayed, kept so the same label is not reported twice in a
     * row.
     */
    private var lastTrackedOverview: String? = null

    /**
     * Facade currently bound to the views; null until the first one is applied.
     */
    internal var facade: StationTableFacade? = null



    object RequestArguments {
        /**
         * A null requestTime is stored as -1, which onCreate treats as no date because it keeps
         * only values above zero.
         */
        fun createArguments(
            departure: Boolean,
            location: Location,
            requestTime: TalnolorDateTime?,
            countdownEnabled: Boolean,
            groupedEnabled: Boolean,
            offlineOnlyRequest: Boolean,
        ) = bundleOf(
            ARG_IS_DEPARTURE to departure,
            ARG_REQUEST_PARAMS to DepartureRequest(location, requestTime, departure).serialize2(0),
            ARG_REQUEST_TIME to (requestTime?.toEpochMillis() ?: -1L),
            ARG_OFFLINE_ONLY_REQUEST to offlineOnlyRequest,
            ARG_COUNTDOWN_ENABLED to countdownEnabled,
            ARG_GROUPED_ENABLED to groupedEnabled,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = LocationDetailsViewModel.ViewModelProvider.get(requireActivity(), this)

        // A facade is only built when none is cached for this direction, so a recreated fragment
        // reuses the board already held by the view model.
        if ((if (isDeparture.value) viewModel.departuresLive.value else viewModel.arrivalsLive.value) == null) {
            val requestParams = DepartureRequest(viewModel.requestParams).apply {
                // Both the default -1 and a stored -1 fail the positive check and give a null
                // date, while any positive millisecond value becomes a TalnolorDateTime.
                setDateInternal(requireArguments().getLong(ARG_REQUEST_TIME, -1).takeIf { it > 0 }
                    ?.let { TalnolorDateTime(it) }, false)
                setDepart(this@StationTableResultScreen.isDeparture.value)
            }
            val facade = StationTableFacade(
                requestParams,
                viewModel.getApplication(),
                viewModel.viewModelScope,
                viewModel.productMaskLive,
                viewModel.productSelectionLiveAlias,
                viewModel.isLoading,
                viewModel.offlineOnlyRequest,
            )

            // getDepart was just set from isDeparture, so the facade lands in the LiveData that
            // onCreateView observes for this direction.
            if (requestParams.getDepart()) {
                viewModel.departuresLive.setValue(facade)
            } else {
                viewModel.arrivalsLive.setValue(facade)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_stationtable_result, container, false) as ViewGroup

        emptyText = root.findViewById<TextView?>(R.id.list_empty)?.apply {
            movementMethod = MovementMethodProvider.getMovementMethod()
        }

        swipeRefresh = root.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_stations)?.apply {
            // Pull-to-refresh is offered only when the config allows it and the connection mode is
            // not OFFLINE.
            isEnabled = MainConfig.instance.isSwipeRefreshEnabled() && onlineAllowed
            setOnRefreshListener(StationRefreshListener(this@StationTableResultScreen))
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
        }
        offlineText = root.findViewById(R.id.text_offline)
        connectionDateText = root.findViewById(R.id.text_connection_date)

        root.findViewById<TextView?>(R.id.button_search_offline)?.run {
            setOnClickListener(OfflineSearchClickListener(this@StationTableResultScreen, 0))
            BindingUtils.bindVisibleOrGone(this, viewLifecycleOwner, viewModel.isLoadingLive)
        }

        stationList = root.findViewById<RecyclerView>(R.id.list_station).apply {
            adapter = StationTableAdapter(
                requireContext(),
                viewLifecycleOwner,
                isDeparture.value,
                StationAdapterListener(0, this@StationTableResultScreen),
                JourneyResultListener(this@StationTableResultScreen),
            ).also {
                // Inside apply the bare adapter assignment sets the RecyclerView's adapter, so
                // this copies the same instance into the fragment's own adapter field.
                this@StationTableResultScreen.adapter = it
            }
        }

        viewModel.countdownEnabledLive.observe(viewLifecycleOwner, DataHandler(this))
        viewModel.groupedEnabledLive.observe(viewLifecycleOwner, GroupedHandler(this))
        bindDateText(connectionDateText, viewModel.groupedEnabledLive)

        val facadeLive = if (isDeparture.value) {
            viewModel.departuresLive
        } else {
            viewModel.arrivalsLive
        }
        // Null values are skipped, and every non-null facade delivered, including a replacement,
        // is bound again.
        facadeLive.observe(viewLifecycleOwner) { applyStationTableFacade(it ?: return@observe) }

        return root
    }



    override fun onPause() {
        super.onPause()
        onlineRefreshJob.cancel(null)
    }



    override fun onResume() {
        super.onResume()

        // The refresh coroutine runs on Dispatchers.Default inside lifecycleScope, and the job is
        // kept so onPause can stop it.
        onlineRefreshJob = lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                StationTableOnlineRefreshCoroutine(this@StationTableResultScreen).run()
            }
        }

        // Clearing the label makes the first overview after each resume be tracked even if it is
        // unchanged.
        lastTrackedOverview = null
        trackOverviewDisplayed()
    }



    /**
     * Synchronized on the fragment so the flag checks and the search start cannot interleave
     * between callers. A pending refresh request is consumed by matching the spinner to the real
     * loading state; otherwise an ONLINE_PREFERRED search starts only when nothing is loading.
     */
    @Synchronized
    fun triggerRefresh() {
        Webbug.trackEvent("stationboard-request-triggered", Webbug.Parameter("type", "refresh"))

        if (refreshRequested) {
            refreshRequested = false
            swipeRefresh?.isRefreshing = loading
        } else if (!loading) {
            facade?.startSearch(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED)
        }
    }

    /** The request's date shows above a grouped board, whose rows carry no dates. */
    private fun bindDateText(view: TextView?, grouped: LiveData<Boolean>) {
        view ?: return
        grouped.observe(viewLifecycleOwner) { on ->
            val date = viewModel.requestParams.getDate()
            // The date is visible only when grouping is on and the request has a date; otherwise
            // the view is hidden.
            ViewUtils.setTextAndVisible(view, date?.let { StringUtils.getNiceDate(requireContext(), it) }, on == true && date != null)
        }
    }

    fun trackOverviewDisplayed() {
        // For example, grouped on and countdown off passes "grouped" and "bytime" joined by " + ".
        val format = OverviewLabelFormatter.format(
            if (groupedEnabled) "grouped" else "chronological",
            " + ",
            if (countdownEnabled) "countdown" else "bytime"
        )

        // Unchanged view modes, such as toggling a setting back and forth between resumes without
        // a net change, send no event.
        if (format == lastTrackedOverview) {
            return
        }

        lastTrackedOverview = format
        Webbug.trackEvent("stationboard-overview-displayed", Webbug.Parameter("type", format))
    }

    private fun applyStationTableFacade(facade: StationTableFacade) {
        // A board that replaces the shown one (its later entries) is shown from its top.
        if (this.facade != null && this.facade !== facade) ViewActionRunnable(0, this).run()
        this.facade = facade

        val type = if (facade.requestParams.getDepart()) "departures" else "arrivals"
        Webbug.trackScreen(requireActivity(), "stationboard-overview", Webbug.Parameter("type", type))

        title = facade.title

        // These observers live on viewLifecycleOwner, so they end with the view rather than the
        // fragment.
        facade.loadState.observe(viewLifecycleOwner, LoadStateHandler(this))
        facade.multiProducts.observe(viewLifecycleOwner, ResultsHandler(this, facade))

        offlineText?.let {
            BindingUtils.bindText(it, viewLifecycleOwner, facade.headerText)
            BindingUtils.bindVisibleOrGoneOnNull(it, viewLifecycleOwner, facade.headerText)
        }
        emptyText?.let {
            BindingUtils.bindText(it, viewLifecycleOwner, facade.footerText)
            BindingUtils.bindVisibleOrGoneOnNull(it, viewLifecycleOwner, facade.footerText)
        }

        facade.offlineHint.observeEvent(viewLifecycleOwner) { OfflineHintHandler(this)(it) }

        // The adapter reads the same load state the fragment observes, keeping list footer and
        // screen state in step.
        adapter.loadState = facade.loadState

        // A facade that already has results, such as a cached one after view recreation, is shown
        // without searching again.
        if (facade.multiProducts.value == null) {
            facade.startSearch(facade.searchMode)
        }
    }

    companion object {
        const val ARG_IS_DEPARTURE = "ARG_IS_DEPARTURE"
        const val ARG_REQUEST_PARAMS = "ARG_REQUEST_PARAMS"
        const val ARG_REQUEST_TIME = "ARG_REQUEST_TIME"
        const val ARG_OFFLINE_ONLY_REQUEST = "ARG_OFFLINE_ONLY_REQUEST"
        const val ARG_COUNTDOWN_ENABLED = "ARG_COUNTDOWN_ENABLED"
        const val ARG_GROUPED_ENABLED = "ARG_GROUPED_ENABLED"

        /**
         * The config value is in seconds: 60 gives 60000 ms, and a missing key gives 0.
         */
        internal val autoRefreshInterval =
            MainConfig.instance.getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0) * 1000L

        /**
         * Evaluated once when the companion is first used, so later connection mode changes are
         * not seen here.
         */
        private val onlineAllowed = MainConfig.instance.connectionMode != MainConfig.ConnectionMode.OFFLINE
    }
}
