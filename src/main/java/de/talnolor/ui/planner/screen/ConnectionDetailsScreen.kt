package de.talnolor.ui.planner.screen

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.menu.actions.ShowTicketsMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.history.History
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.data.TalnolorDataTypes
import talnolor.ConnectionDetailsUpdater
import talnolor.ConnectionOverviewScreen
import talnolor.LocationListAdapter
import talnolor.MessageListFilter
import talnolor.MessageProvider
import de.talnolor.ui.view.ExpandView
import talnolor.ExpandIconListener
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.StyledLineResourceProvider
import talnolor.ConnectionDescriptor
import talnolor.ConnectionDetailsAdapter
import talnolor.ConnectionDetailsNavigator
import talnolor.PerlStyleProvider
import talnolor.StopLineBinding
import talnolor.StopPerls
import de.talnolor.utils.ViewUtils
import talnolor.BaseActivity
import talnolor.BaseScreenFragment
import talnolor.ConnectionAlertFragment
import talnolor.ShowAlertRunnable
import talnolor.ExternalLinkClickListener
import talnolor.ExternalLinkUtils
import de.talnolor.tariff.ExternalLink
import talnolor.DelegatingCallbackAdapter
import talnolor.ConnectionExportViewModel
import talnolor.ConnectionOverviewViewModel
import talnolor.ConnectionRequest
import talnolor.ConnectionTariffLoader
import talnolor.PushEditViewModel
import talnolor.ConnectionAboDialogRunnable
import talnolor.PushAbo
import talnolor.ConnectionDetailsDialogRunnable
import talnolor.PushItemClickListener
import talnolor.boardingStops
import talnolor.subscribeRide
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.getLocation
import de.talnolor.data.push.PushAboRepositoryHolder
import android.app.ProgressDialog
import talnolor.PushSubscribeScreen
import talnolor.PushSetupSuccessTask
import talnolor.TariffFilterOptionsView
import talnolor.ActivityLocationHandler
import talnolor.TariffOverviewAdapter
import talnolor.TariffViewModel
import talnolor.TicketingHelper
import talnolor.getNavController
import talnolor.NavigateScreen
import talnolor.TalnolorDateTime
import talnolor.showConnectionOnMap
import talnolor.ConnectionCallback
import talnolor.ConnectionDetailsListener
import talnolor.ConnectionDetailsTask
import talnolor.ConnectionLoadListener
import talnolor.LoadResult
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData
import androidx.lifecycle.viewModelScope
import talnolor.MapDataPair
import talnolor.MapDataStyling
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import talnolor.HciConnectionDataSource
import talnolor.SwitchingChangeListener
import talnolor.SwitchObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.launch
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import talnolor.ConnectionHolder
import talnolor.ConnectionPagerAdapter
import talnolor.EnrichedConnectionCallback
import talnolor.ObserverDispatcher2

/**
 * Details of one connection: each section with its line, departure and arrival, and the stops it
 * passes, then its fares. The connection comes from the screen that opens it (the overview's selection); saving
 * stores it in the connection history.
 */
class ConnectionDetailsScreen : BaseScreenFragment() {

    var connection: Connection? = null
        private set

    /** The request that found the connection; set once by whoever hands the connection over. */
    var connectionRequest: ConnectionRequest? = null

    /** When the connection was searched; stored with it in the history. */
    var requestTimestamp: TalnolorDateTime? = null

    private var sectionList: CustomListView? = null

    /** The screen's view, which the notification setup's success snackbar is shown on. */
    @JvmField
    var rootView: View? = null
    private var tariffModel: TariffViewModel? = null

    /** The model of the screen's scope: the overview's selection and request, which a reloaded connection updates. */
    lateinit var viewModel: ConnectionOverviewViewModel

    /** Pulled down, it loads the connection as it is now (its reconstruction). */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /** When the connection shown was last reloaded, and whether a reload is under way. */
    var lastUpdate: TalnolorDateTime? = null
    var refreshed = false

    /** The reloaded connection, handed to SwitchingChangeListener. */
    private val reloaded = MutableLiveData<Connection>()
    private var saveAction: SimpleMenuAction? = null

    // What ConnectionDetailsUpdater sets from the connection each time updateContent posts it: the
    // search-on-trip header, the connection's head, the quick actions with the trip alarm's state, the
    // offline hint, the connection's messages above and below the sections and the alternatives button.
    var sotHeader: SotHeader? = null
    lateinit var quickactionView: QuickactionView
    /** The quick action that starts the trip companion; a cancelled connection can't be followed. */
    val quickactionItem = QuickactionView.Item(R.id.button_quickaction_navigate, R.string.haf_navigate_start)
    /** No trip alarm can be set for the connection; the sections that the alarm's info names. */
    var subscriptionDisabled = false
    var subscribedSections: String? = null
    lateinit var offlineHintView: TextView
    /** Whether the connection came while the app ran in its offline mode, and when. */
    var loadedOffline: Boolean? = null
    var offlineTimestamp: TalnolorDateTime? = null
    lateinit var upperMessageList: CustomListView
    lateinit var lowerMessageList: CustomListView
    lateinit var upperMessages: LocationListAdapter<Connection>
    lateinit var lowerMessages: LocationListAdapter<Connection>
    var alternativesButton: View? = null

    fun isOffline(): Boolean = MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE

    /**
     * The header of a connection that a search on the trip found: when the search was made
     * ([sotContext], none for another search), and whether it started from the traveller's train or now.
     */
    class SotHeader(val view: View?, val sotContext: RequestContext?, val sotState: TravelState) {
        class RequestContext(private val time: TalnolorDateTime, private val realtime: RealtimeInfo?) {
            fun requestTime(): TalnolorDateTime = time

            /** The real-time data of the connection's start that the search had. */
            fun realtimeData(): RealtimeInfo? = realtime
        }

        /** [live]: searched from now; [onTrainJourney]: the train that the traveller is in. */
        class TravelState(val live: Boolean, val onTrainJourney: String?)

        companion object {
            fun of(view: View?, request: ConnectionRequest?, connection: Connection): SotHeader {
                val date = request?.date?.takeIf { request.sotLocation != null }
                val inTrain = connection.sotState?.takeIf { it.mode == TalnolorDataTypes.SotMode.IN_TRAIN }?.trainName
                return SotHeader(view, date?.let { RequestContext(it, connection.realtimeInfo) }, TravelState(request?.isNow == true, inTrain))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_title_conn_details)
        isSubscreen = true
        saveAction = addSimpleMenuAction(R.string.haf_details_save, 0, 10) { toggleStored() }
        // Into the calendar or by mail (the server's share text).
        addSimpleMenuAction(R.string.haf_share, 0, 20) { connection?.let { ConnectionExportViewModel(requireActivity(), it, null, null).dialog?.show() } }
        // Alarms ahead of boarding, changing and leaving, as the reminder settings' defaults say.
        // Their notifications need the permission: the system is asked first, and its answer sets them up.
        addSimpleMenuAction(R.string.haf_push_add_reminder, 0, 30) {
            connection?.let {
                notificationConnection = it
                notificationOptions = connectionRequest
                permissionsRequest.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
        addSimpleMenuAction(R.string.haf_show_map, 0, 40) { connection?.let { mapHelper.open(it) } }
        // A trip alarm: the subscription form edits a new abo of this connection.
        addSimpleMenuAction(R.string.haf_push_add_trip_alarm, 0, 50) { subscribe() }
        // A journey alarm of one ride: the push dialog offers the stops where a ride leaves (ConnectionDetailsDialogRunnable), where there is one.
        addSimpleMenuAction(R.string.haf_push_add_journey_alarm, 0, 55) { connection?.let(::boardingStops)?.takeIf { it.isNotEmpty() }?.let { handler.post(ConnectionDetailsDialogRunnable(this, it)) } }
        FragmentResultManager.registerListener(PushItemClickListener.RESULT_KEY, this) { result, _ ->
            result.getLocation(PushItemClickListener.STOP)?.let { stop -> connection?.let { subscribeRide(it, stop) } }
        }
        // The trip companion follows the connection section by section.
        addSimpleMenuAction(R.string.haf_navigate_start, 0, 60) { navigate() }
        // The tickets bought from the fares below, while the ticket shop's library sells them.
        if (TicketingHelper.isTicketingSupported(3)) addMenuAction(ShowTicketsMenuAction(requireActivity() as BaseActivity))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_connection_details, container, false)
        rootView = view
        sectionList = view.findViewById(R.id.list_connection_details)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { setOnRefreshListener { reloadConnection() } }
        swipeHeader = view.findViewById(R.id.tabs_connection_details)
        headerView = view.findViewById(R.id.header_connection_details)
        primaryPanel = view.findViewById(R.id.travel_infos_connection_details)
        secondaryPanel = view.findViewById(R.id.travel_infos_connection_details_end)
        loadedAnnouncementView = sectionList
        // A page swiped to shows its connection: it becomes the search's selected one.
        swipeAdapter = ConnectionPagerAdapter(requireContext())
        pager = view.findViewById<ViewPager2>(R.id.pager_connection_details).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val chosen = swipeAdapter.connections.getOrNull(position) ?: return
                    if (chosen.checksum != connection?.checksum && ::viewModel.isInitialized) viewModel.selectConnection(chosen.id, chosen)
                }
            })
        }
        quickactionView = view.findViewById(R.id.quickaction_view)
        // The quick actions do what the menu's actions of the same name do.
        view.findViewById<View>(R.id.button_quickaction_save).setOnClickListener { toggleStored() }
        view.findViewById<View>(R.id.button_quickaction_push).setOnClickListener { subscribe() }
        view.findViewById<View>(R.id.button_quickaction_navigate).setOnClickListener { navigate() }
        offlineHintView = view.findViewById(R.id.text_offline_hint)
        val context = requireContext()
        upperMessageList = view.findViewById(R.id.rt_upper_message_list)
        lowerMessageList = view.findViewById(R.id.rt_lower_message_list)
        upperMessages = LocationListAdapter(context, null, MessageProvider.getInstance(context).getMessages("ConnectionDetailsHeader"), MessageListFilter(null), null, false)
        lowerMessages = LocationListAdapter(context, null, MessageProvider.getInstance(context).getMessages("ConnectionDetailsFooter"), MessageListFilter(null), null, false)
        upperMessageList.setAdapter(upperMessages)
        lowerMessageList.setAdapter(lowerMessages)
        alternativesButton = view.findViewById<View>(R.id.button_alternatives).apply { setOnClickListener { showAlternatives() } }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshViews()
        showTariffs()
        // Opened from the overview: its model (the scope in the arguments) holds the selection; else the screen's own.
        val model = ConnectionOverviewViewModel.Factory.createViewModel(requireActivity(), this, arguments?.getString(ARG_SCOPE))
        viewModel = model
        // With the swipe header, the group observer builds the section rows of each connection paged to.
        if (MainConfig.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
            adapter = ConnectionDetailsAdapter(requireActivity(), getNavController(), viewLifecycleOwner).also {
                it.screenCallback = ProgressListener()
                it.navigator = ConnectionDetailsNavigator(this)
            }
            // The connections paged to are shown with what their search left out (enrichAsync).
            enrichScope = viewLifecycleOwner.lifecycleScope
            connection?.let { enrichJob = awaitDeferred(enrichAsync(it, requireContext(), viewLifecycleOwner), EnrichedConnectionCallback(this, it), viewLifecycleOwner); enrichConnection(it) }
        }
        // Opened offline, the connection is loaded again once it is shown online.
        shouldRefreshOnOnline = !AppUtils.isDeviceOnline(requireContext())
        // The selection with the search's result that holds it (the pager's connections).
        model.selectedGroupItem.observe(viewLifecycleOwner, ObserverDispatcher2(2, this))
        // the search's request, which a trip alarm on the connection is made with
        model.requestParamsData.observe(viewLifecycleOwner) { if (connectionRequest == null) connectionRequest = it; updateSwipeRefresh() }
        reloaded.observe(viewLifecycleOwner, SwitchingChangeListener(0, this))
        // Saved or removed elsewhere (the saved connections' list), the save action follows.
        History.getConnectionHistory().getLiveItems().observe(viewLifecycleOwner, SwitchObserver(2, this))
    }

    /** A connection of a search can be loaded again as it is now, from its reconstruction key. */
    fun isRefreshable(): Boolean = connection?.reconstructionKey != null && ::viewModel.isInitialized && viewModel.requestData.value != null

    /** Pull-to-refresh needs both the global setting and a connection that can be reloaded. */
    private fun updateSwipeRefresh() {
        swipeRefreshLayout?.isEnabled = MainConfig.instance.isSwipeRefreshEnabled() && isRefreshable()
    }

    /**
     * Loads the connection anew; the reloaded one keeps its place (id) in the search's result and
     * is shown through [ConnectionDetailsTask], its trip alarm registered anew where it has one.
     * The [loadListeners] are told how the load went once the result shows.
     */
    fun reloadConnection() {
        val current = connection ?: return
        refreshed = true
        shouldRefreshOnOnline = false
        viewLifecycleOwner.lifecycleScope.launch {
            HciConnectionDataSource(requireContext()).reconstructConnection(ConnectionRequest.fromReconstructionKey(current.reconstructionKey), false, null)
                .onSuccess { loaded ->
                    val now = loaded.copy(id = current.id)
                    handler.post(ConnectionDetailsTask(this@ConnectionDetailsScreen, false, now) { shown -> notifyLoaded(LoadResult(shown, null)) })
                    PushAboRepositoryHolder.instance.findAbo(current)?.let { abo ->
                        subscription = abo.also { it.connection = now }
                        handler.post(ConnectionDetailsTask(this@ConnectionDetailsScreen, true, now, null))
                    }
                }
                .onFailure {
                    UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(requireContext(), it))
                    notifyLoaded(LoadResult(null, it))
                }
            refreshed = false
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /** The trip alarm that [ConnectionDetailsTask] registers at the server (TalnolorSubscriptionRequest.start). */
    @JvmField
    var subscription: PushAbo? = null

    /** Told of each reload's outcome: the map opened from the details ([ConnectionDetailsListener]). */
    private val loadListeners = ArrayList<ConnectionLoadListener>()

    private fun notifyLoaded(result: LoadResult) = ArrayList(loadListeners).forEach { it.onConnectionLoaded(result) }

    /** Shows [connection] as the details' connection (the reloaded one's path), then tells [callback]. */
    fun showConnection(connection: Connection, callback: ConnectionCallback?) {
        reloaded.value = connection
        callback?.onConnectionShown(connection)
    }

    /**
     * The map that the Show map action opens with the connection. The map data of the connection
     * is made once: opened again for the same trip, the map shows that data at once.
     */
    @JvmField
    val mapHelper = MapHelper()

    inner class MapHelper {
        /** The open map's model, while its screen lives. */
        private var model: MapViewModel? = null
        private var shown: Connection? = null
        private var data: MapData? = null

        fun open(connection: Connection) {
            val mapScreen = MapScreen.ScreenFactory.newInstance("default", 30).also { it.title = title }
            val model = MapViewModel.forScreen(requireActivity(), mapScreen, null)
            this.model = model
            mapScreen.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY && this.model === model) this.model = null })
            val kept = data?.takeIf { shown == connection }
            if (kept != null) showMapData(kept, true) else { shown = null; show(connection) }
            getNavController().show(mapScreen, 7)
        }

        /**
         * A connection handed to the details: its map data is made anew (on the open map, else at
         * the next opening). A reload that brings the same trip again gives the kept data back
         * ([ConnectionDetailsListener]).
         */
        fun show(connection: Connection) {
            if (connection === shown) return
            shown = connection
            val previous = data
            data = null
            val model = model ?: return
            model.viewModelScope.launch {
                if (previous != null) model.removeFromMap(previous).await()
                val made = model.createMapData(MapDataPair(connection, MapDataStyling())) ?: return@launch
                showMapData(made, false)
                loadListeners.removeAll { it is ConnectionDetailsListener }
                loadListeners += ConnectionDetailsListener(this@ConnectionDetailsScreen, connection, made)
            }
        }

        /** Shows [mapData] on the open map in place of the data there, zoomed to it ([animated] or at once); it is kept for the next opening. */
        fun showMapData(mapData: MapData, animated: Boolean) {
            val previous = data
            data = mapData
            val model = model ?: return
            model.viewModelScope.launch {
                if (previous !== mapData) model.removeFromMap(previous).await()
                model.addToMapAsync(mapData).await()
                model.zoom(mapData, animated)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sectionList?.setAdapter(null)
        sectionList = null
        swipeRefreshLayout = null
        adapter = null
        loadedAnnouncementView = null
        enrichScope = null
        enrichJob = null
    }

    fun currentConnection(): Connection? = connection

    /** The connection and request whose reminder waits for the notification permission. */
    var notificationConnection: Connection? = null
    var notificationOptions: ConnectionRequest? = null

    override fun onPermissionsResult(permissionResult: Map<String, Boolean>) = DelegatingCallbackAdapter(this).onActivityResult(permissionResult)

    fun setupNotification(connection: Connection?, options: ConnectionRequest?) {
        connection?.let { AlertHandler(this).setReminder(it, options, PushSetupCallback(this)) }
    }

    fun refresh() = refreshViews()

    /** The end of [setupNotification]: once the reminder is set, PushSetupSuccessTask says so and refreshes the screen. */
    class PushSetupCallback(@JvmField val `this$0`: ConnectionDetailsScreen) {
        fun onSetUp(dialog: ProgressDialog) {
            `this$0`.handler.post(PushSetupSuccessTask(this, dialog))
        }
    }

    fun setConnection(connection: Connection?) {
        this.connection = connection
        loadedOffline = connection?.let { isOffline() }
        offlineTimestamp = connection?.let { TalnolorDateTime() }
        connection?.let { mapHelper.show(it) }
        refreshViews()
        showTariffs()
    }

    /**
     * The connection's fares below its sections while the details' tariff list mode is LIST
     * (`DETAILS_TARIFF_LIST_MODE`): the tariff filters, then the fare groups that they let pass.
     */
    private fun showTariffs() {
        val view = view ?: return
        tariffModel?.let { old -> listOf(old.items, old.isLoadingVisible, old.message, old.loader.configData).forEach { it.removeObservers(viewLifecycleOwner) } }
        val filters = view.findViewById<ViewGroup>(R.id.tariff_filters).apply { removeAllViews() }
        val connection = connection?.takeIf { MainConfig.instance.getDetailsTariffListMode() == MainConfig.TariffListMode.LIST }
        ViewUtils.setVisible(view.findViewById(R.id.container_tariffs), connection != null)
        if (connection == null) return
        // The trip's own ticket, where its tariff links one, above the fares.
        val ticket = connection.tariff?.quickActionExternalContent?.let { ExternalLinkUtils.resolveLink(it, connection.tariff).also { l -> l.connection = connection } }
        view.findViewById<TextView>(R.id.button_tariff_quick_action).let { button ->
            ViewUtils.setVisible(button, ticket != null)
            ticket?.let { button.text = it.text; button.setOnClickListener(ExternalLinkClickListener(this, it)) }
        }
        val loader = ConnectionTariffLoader(connection, requireContext(), this)
        val model = object : TariffViewModel(loader) {}
        tariffModel = model
        val adapter = TariffOverviewAdapter(requireContext(), ActivityLocationHandler(requireActivity(), getNavController(), connection, connectionRequest))
        view.findViewById<RecyclerView>(R.id.list_tariff_overview).let { it.layoutManager = LinearLayoutManager(it.context); it.adapter = adapter }
        model.items.observe(viewLifecycleOwner) { groups ->
            val list = model.tariff.value
            val messages = list?.let { (0 until it.getMessageCount()).mapNotNull(it::getMessage) }.orEmpty()
            adapter.setTariffs(if (list?.showTariffInfoBoxesInDetails == false) emptyList() else groups.orEmpty(), messages)
            adapter.notifyDataSetChanged()
        }
        model.isLoadingVisible.observe(viewLifecycleOwner) { ViewUtils.setVisible(view.findViewById(R.id.progress_tariffs), it) }
        model.message.observe(viewLifecycleOwner) { ViewUtils.setTextAndVisibility(view.findViewById(R.id.text_tariff_message), it) }
        // The filters are built once; a choice in them changes only the fares shown.
        loader.configData.observe(viewLifecycleOwner) { setup ->
            if (filters.childCount == 0) setup.config.filterGroups.flatten().forEach {
                filters.addView(TariffFilterOptionsView(requireContext(), it, loader, setup.selection.getSelected(it)))
            }
        }
        loader.update()
    }

    /** The save action as the history has the connection: saved or not (SwitchObserver on the history's items). */
    fun updateContent() {
        val connection = connection
        saveAction?.let {
            val stored = connection != null && History.isStored(connection)
            it.titleResId = if (stored) R.string.haf_details_saved_remove else R.string.haf_details_save
            it.setEnabled(connection != null)
        }
        // The views above and below the sections follow the connection (and the request that found it).
        val view = view ?: return
        if (connection != null) sotHeader = SotHeader.of(view.findViewById(R.id.sot_header_view), connectionRequest, connection)
        handler.post(ConnectionDetailsUpdater(2, this))
    }

    /** Rebuilds the section rows and the save state from the current connection. */
    fun refreshViews() {
        val connection = connection
        updateContent()
        updateSwipeRefresh()
        val list = sectionList ?: return
        if (connection == null) {
            list.setAdapter(null)
            return
        }
        primaryPanel.setConnection(connection)
        secondaryPanel.setConnection(connection)
        // The group observer's rows (ObserverDispatcher2), built for the connection paged to; opened
        // without a search (from the history), it has none and the rows are built here.
        adapter?.takeIf { it.dataSource != null }?.let {
            if (list.adapter !== it) list.setAdapter(it)
            list.contentDescription = ConnectionDescriptor(requireContext(), connection, true).detailsSummary
            return
        }
        upperMessages.setData(connection)
        lowerMessages.setData(connection)
        upperMessageList.setAdapter(upperMessages)
        lowerMessageList.setAdapter(lowerMessages)
        // Per section: its start, the ride (product, direction, messages), the stops it passes and its end.
        val adapter = ConnectionDetailsAdapter(requireActivity(), getNavController(), viewLifecycleOwner)
        adapter.screenCallback = ProgressListener()
        adapter.navigator = ConnectionDetailsNavigator(this)
        adapter.dataSource = connection
        connection.sections.forEachIndexed { i, section ->
            adapter.addStartStop(adapter.views, section, i)
            // The stops passed show once the ride's expand button opens them.
            val passed = section.stops.stops.drop(1).dropLast(1)
            val stops = ExpandView(requireContext()).takeIf { passed.isNotEmpty() }
            adapter.views.add(sectionRow(adapter, connection, section, i, stops))
            stops?.let { view -> passed.forEach { view.addView(passedStopRow(section, it)) }; adapter.views.add(view) }
            adapter.addIntermediateStop(adapter.views, section, i)
        }
        list.setAdapter(adapter)
        // Read out for the whole list: the trip's duration, distance, price and emissions.
        list.contentDescription = ConnectionDescriptor(requireContext(), connection, true).detailsSummary
    }

    /** The ride's row; its button opens the [stops] it passes where it passes some, else the section's map. */
    private fun sectionRow(adapter: ConnectionDetailsAdapter, connection: Connection, section: ConSection, index: Int, stops: ExpandView?): View {
        val row = ProductLineView(requireContext(), null)
        row.setShowBottomDivider(true)
        row.setSection(section, connection)
        row.setExpanded(false)
        row.setPartialSearchListener(adapter.ProductLineCallback(connection, index))
        if (stops != null) {
            row.setRightCommandButtonIcon(R.drawable.haf_ic_expand)
            row.setRightCommandButtonDescription(getString(R.string.haf_descr_stops_show))
            row.setRightCommandButtonListener(ExpandIconListener(stops, section).apply {
                showDescriptionRes = R.string.haf_descr_stops_show
                hideDescriptionRes = R.string.haf_descr_stops_hide
            })
        } else {
            row.setRightCommandButtonIcon(R.drawable.haf_action_map)
            row.setRightCommandButtonDescription(getString(R.string.haf_show_map))
            row.setRightCommandButtonListener(adapter.MapClickListener(section))
        }
        return row
    }

    /** A stop that the ride passes, its perl marked once the ride left it. */
    private fun passedStopRow(section: ConSection, stop: RealtimeInfo): View {
        val context = requireContext()
        val row = LayoutInflater.from(context).inflate(R.layout.haf_view_details_stop, null, false) as StopLineView
        val perl = StopPerls.StopPerl(section.stops, stop, PerlStyleProvider(context))
        row.setStop(StopLineBinding(context, stop, StyledLineResourceProvider.forDetails(context, section), true, true, true, !section.isCancelled, null, null, null, perl))
        perl.bind(row.perlView)
        perl.update(TalnolorDateTime())
        return row
    }

    /** Opens a link of the connection (its ticket, in the shop where the link names a product). */
    fun openExternalLink(link: ExternalLink) {
        ExternalLinkUtils.openLink(requireActivity(), link, getNavController(), null)
    }

    /** The connection on the map, opened from a section row. */
    fun openConnection(connection: Connection?) {
        connection?.let { showConnectionOnMap(getNavController(), this, it) }
    }

    /** Sets the details' reminder; its progress dialog is shown by ShowAlertRunnable. */
    class AlertHandler(@JvmField val screen: ConnectionDetailsScreen) : ConnectionAlertFragment(screen) {
        override fun dialogShower(dialog: ProgressDialog): Runnable = ShowAlertRunnable(this, dialog)
    }

    /** What the details' rows hand their actions to. */
    inner class ProgressListener : ConnectionDetailsAdapter.ScreenCallback {
        fun getScreen(): ConnectionDetailsScreen = this@ConnectionDetailsScreen
    }

    /**
     * A connection with a stored trip alarm edits that alarm as the server keeps it
     * (ConnectionAboDialogRunnable, behind a progress dialog); else the form edits a new abo.
     */
    private fun subscribe(connection: Connection, request: ConnectionRequest) {
        if (PushAboRepositoryHolder.instance.findAbo(connection) != null) {
            val dialog = ProgressDialog.show(requireContext(), null, getString(R.string.haf_push_load_abo), true, true)
            handler.post(ConnectionAboDialogRunnable(this, connection, dialog))
            return
        }
        editAbo(ConnectionPushAbo(connection, request), false)
    }

    /** The form reads the abo from the edit model of this screen's scope; loadAbo posts it, so the form is shown after. */
    fun editAbo(abo: PushAbo, isEditMode: Boolean) {
        scopedViewModelProvider()[PushEditViewModel::class.java].loadAbo(abo, isEditMode)
        handler.post { getNavController().show(PushSubscribeScreen.newInstance(scopeKeyOf(), null), 0) }
    }

    private fun subscribe() {
        connection?.let { c -> connectionRequest?.let { subscribe(c, it) } }
    }

    private fun navigate() {
        connection?.let { c -> getNavController().show(NavigateScreen().also { it.connection = c; it.request = connectionRequest }, 7) }
    }

    /**
     * The connections that go on from where the traveller of this one is now: a search on the trip
     * (from its reconstruction key, searched now), whose details then show the search-on-trip header.
     */
    private fun showAlternatives() {
        val connection = connection ?: return
        val request = ConnectionRequest(connectionRequest ?: return).apply {
            isPushAbo = true
            reconstructionKey = connection.reconstructionKey
            sotLocation = connection.departureLocation
            isNow = true
            date = TalnolorDateTime()
        }
        val arguments = ConnectionOverviewScreen.Arguments.createArguments(request, false, false, null, false, true)
        getNavController().show(ConnectionOverviewScreen().apply { this.arguments = arguments }, screenRequestCode)
    }

    /** Saves the connection in the history, or removes it when it is saved already. */
    private fun toggleStored() {
        val connection = connection ?: return
        if (History.isStored(connection)) {
            History.delete(connection, true)
        } else {
            History.add(connection, requestTimestamp)
        }
        refreshViews()
    }

    companion object {
        private const val ARG_SCOPE = "de.talnolor.planner.overview.viewmodel_scope"

        /** Read by callers to make sure the screen's class is set up; it holds nothing. */
        const val INIT_FLAG = 0

        /** Read by callers to make sure the screen's class is set up; it holds nothing. */
        const val initMarker = 0
        const val stateVersion = 0

        /**
         * A reload's result has been dealt with when it brought a changed trip (another checksum):
         * setConnection made the map data of that one. A failed reload or one that brought the
         * same trip leaves the map to show [connection]'s data.
         */
        @JvmStatic
        fun isResultHandled(connection: Connection, loadResult: LoadResult): Boolean =
            loadResult.connection != null && loadResult.connection.checksum != connection.checksum

        /** Whether the connection has a ride of one's own (a bike, a car, a taxi, park and ride or kiss and ride). */
        @JvmStatic
        fun hasIndividualTransport(connection: Connection): Boolean = connection.sections.any { it.type in INDIVIDUAL_TRANSPORT }

        private val INDIVIDUAL_TRANSPORT = setOf(
            TalnolorDataTypes.ConSectionType.BIKE, TalnolorDataTypes.ConSectionType.CAR, TalnolorDataTypes.ConSectionType.TAXI,
            TalnolorDataTypes.ConSectionType.PARKRIDE, TalnolorDataTypes.ConSectionType.KISSRIDE
        )

        /** Shows [text] with [icon] as the trip alarm's info in [view] (the screen's view). */
        @JvmStatic
        fun showSubscriptionInfo(icon: Int, view: View, text: String) {
            view.findViewById<TextView>(R.id.text_subscription_info)?.let {
                it.text = text
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                it.visibility = View.VISIBLE
            }
        }

        /** The navigation flags that the details open other screens with. */
        const val screenRequestCode = 7

        /** A map screen for a section of the connection, titled as the details. */
        @JvmStatic
        fun createMapScreen(section: ConSection, title: String?): MapScreen =
            MapScreen.ScreenFactory.newInstance("default", 30).also { it.title = title }
    }

    // The search's connections that the details page through (ObserverDispatcher2 kind 2, on selectedGroupItem)

    /** The section rows while the details page through the connections (DETAILS_SWIPE_HEADER); null when refreshViews builds them. */
    var adapter: ConnectionDetailsAdapter? = null

    /** The search's result that holds the shown connection, and its request. */
    class GroupState {
        var data: ConnectionHolder? = null
        var request: ConnectionRequest? = null
    }

    val state = GroupState()

    /** A page per connection of the search ([swipeAdapter]), with the tabs of [swipeHeader] above it. */
    lateinit var pager: ViewPager2
    lateinit var swipeHeader: TabLayout
    lateinit var swipeAdapter: ConnectionPagerAdapter

    /** The connection's summary, shown in place of the pager. */
    lateinit var headerView: ConnectionView

    /** Says that the connection was loaded. */
    var loadedAnnouncementView: View? = null

    /** The trip's travel infos above and below its sections. */
    lateinit var primaryPanel: ConnectionTravelInfoView
    lateinit var secondaryPanel: ConnectionTravelInfoView

    val isRightToLeft: Boolean get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** Set when the details were opened offline: the connection is loaded again once shown online. */
    var shouldRefreshOnOnline: Boolean? = null

    /** The connections paged to get what their search left out (enrichAsync), in [enrichScope] while the view lives; [enrichJob] is the first such load. */
    var enrichScope: CoroutineScope? = null
    var enrichJob: Job? = null

    /** The connection whose enrichment is shown (EnrichedConnectionCallback): the one asked for last. */
    var enriched: Connection? = null
        private set

    fun enrichConnection(connection: Connection) {
        enriched = connection
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    /** Keeps a saved connection's history entry up to date with a refreshed copy. */
    fun updateHistoryState(connection: Connection) {
        History.add(connection, History.getConnectionRequestTimestamp(connection))
    }
}
