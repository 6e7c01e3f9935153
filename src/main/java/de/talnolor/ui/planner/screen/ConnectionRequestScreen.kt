package de.talnolor.ui.planner.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.UiUtils
import talnolor.ActionsClickListener
import de.talnolor.utils.livedata.observeEvent
import talnolor.BaseScreenFragment
import talnolor.ChangeListener
import talnolor.ChangeObserver
import talnolor.EntryState
import talnolor.TakeMeThereFragment
import talnolor.HistoryFragment
import talnolor.FilterChangeObserver
import androidx.lifecycle.map
import talnolor.HistoryItemListener
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestActions
import talnolor.ConnectionRequestStore
import talnolor.DateFormatProvider
import talnolor.DateTimePicker
import talnolor.DateTimeProxy
import talnolor.LocationResultListener
import talnolor.ClientKey
import talnolor.ViaLocationLambda
import talnolor.OnLocationSelectedListener
import de.talnolor.map.screen.MapScreen
import talnolor.NearbyLocationHandler
import talnolor.NearbyStopsFragment
import de.talnolor.utils.getLocation
import talnolor.PlannerActionsBase
import talnolor.PlannerFragments
import talnolor.Request
import talnolor.ScreenResultCallback
import talnolor.SearchCallbacks
import talnolor.TalnolorDateTime
import talnolor.TalnolorViewOptions
import talnolor.getNavController
import talnolor.openLocationSearch

/**
 * The trip planner's request form: start, target and time of the shared connection request
 * (ConnectionRequestStore), with the history below. Search checks the input and opens the
 * connections overview.
 */
class ConnectionRequestScreen : BaseScreenFragment(), DateTimeProxy, DateFormatProvider,
    PlannerActionsBase.ValidationResultCallback {

    lateinit var actions: ConnectionRequestActions
    private var options = TalnolorViewOptions(null, false, false, 0)
    private var startInput: TextView? = null
    private var targetInput: TextView? = null
    private var dateTimePicker: DateTimePicker? = null

    /** The map under the form that locations are picked on, once opened. */
    var mapScreen: MapScreen? = null

    /** How locations are put into the form: "list" (the location search), "map" or "drag_and_drop". */
    var inputMode = "list"
        private set

    /** The start and target fields, which drag and drop swaps. */
    val dragAndDropLayout: DragAndDropLayout?
        get() = contentView?.findViewById(R.id.layout_request_drag_and_drop)

    /** Locations can be picked on a map where the app has maps. */
    val mapEnabled: Boolean get() = options.mapEnabled || MainConfig.instance.getBoolean("USE_MAPS", false)

    /** Puts a location picked outside the form (the map) into it: 100 the start, 300 + n the via n, else the target. */
    @JvmField
    val locationSelectionListener = OnLocationSelectedListener { location, id ->
        if (location != null) {
            when {
                id == 100 -> request.startLocation = location
                id / 100 == 3 -> request.viaLocations[id - 300] = location
                else -> request.targetLocation = location
            }
            showLocations()
        }
    }

    private val request: ConnectionRequest
        get() = ConnectionRequestStore.holder.get() ?: ConnectionRequest(null, null, null).also { ConnectionRequestStore.holder.set(it) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        (args?.getSerializable(ARG_OPTIONS) as TalnolorViewOptions?)?.let { options = it }
        // A request handed to the builder becomes the shared one, once.
        args?.getString(ARG_REQUEST)?.let {
            Request.deserializeAs(ConnectionRequest::class.java, it)?.let { request -> ConnectionRequestStore.holder.set(request) }
            args.remove(ARG_REQUEST)
        }
        if (options.title != null) title = options.title else setTitle(R.string.haf_nav_title_planner)
        actions = ConnectionRequestActions(this, MainConfig.InputMode.ANY_INPUT, requireActivity(), getNavController(), ConnectionRequestStore.holder)
        actions.callback = this
        val listener = LocationResultListener(this, request)
        FragmentResultManager.registerListener(START_KEY, this, listener)
        FragmentResultManager.registerListener(TARGET_KEY, this, listener)
        // A station picked among those nearby fills the open end (NearbyLocationHandler).
        FragmentResultManager.registerListener(NEARBY_KEY, this) { result, _ ->
            result.getLocation("NearbyLocationsScreen.RESULT_LOCATION")?.let { NearbyLocationHandler(actions)(it, false) }
            showLocations()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_connection_request, container, false)
        startInput = view.findViewById<TextView>(R.id.input_start).apply { setOnClickListener { openLocationSearch(START_KEY) } }
        targetInput = view.findViewById<TextView>(R.id.input_target).apply { setOnClickListener { openLocationSearch(TARGET_KEY) } }
        view.findViewById<View>(R.id.button_options).setOnClickListener(ActionsClickListener(actions))
        view.findViewById<View>(R.id.button_pick_on_map).visibility = if (mapEnabled) View.VISIBLE else View.GONE
        // The input mode switch: list, map or drag and drop (ScreenResultCallback)
        val modeSwitch = ScreenResultCallback(1, this)
        view.findViewById<RadioGroup>(R.id.group_input_mode).setOnCheckedChangeListener { _, id ->
            modeSwitch(when (id) {
                R.id.button_pick_on_map -> "map"
                R.id.button_input_drag_and_drop -> "drag_and_drop"
                else -> "list"
            })
        }
        view.findViewById<DragAndDropLayout>(R.id.layout_request_drag_and_drop).onDrop = { _, _ ->
            val start = request.startLocation
            request.startLocation = request.targetLocation
            request.targetLocation = start
            showLocations()
        }
        view.findViewById<View>(R.id.button_nearby).setOnClickListener { getNavController().show(NearbyStopsFragment.forResult(NEARBY_KEY), 7) }
        // The vias are edited on a screen of their own where the app shows a via button.
        view.findViewById<View>(R.id.button_via).apply {
            visibility = if (MainConfig.instance.getBoolean("SHOW_VIA_BUTTON_CONNECTION_REQUEST", false)) View.VISIBLE else View.GONE
            setOnClickListener { getNavController().show(ViaEditScreen(), 7) }
        }
        val searchButton = view.findViewById<OnlineOfflineSearchButton>(R.id.button_search)
        searchButton.setOnSearchListener(SearchCallbacks(actions))
        actions.validating.observe(viewLifecycleOwner) { searchButton.isEnabled = !it }
        dateTimePicker = DateTimePicker(DateTimePicker.Builder(requireContext()).also {
            it.fragment = this
            it.proxy = this
            it.dateFormatter = this
        })
        showLocations()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The history under the form: a tapped search fills the form, a tapped place one of its ends.
        val history = childFragmentManager.findFragmentByTag(HISTORY_TAG) as HistoryFragment?
            ?: HistoryFragment().also { childFragmentManager.beginTransaction().add(R.id.container_request_history, it, HISTORY_TAG).commitNow() }
        history.selectedItem.observeEvent(viewLifecycleOwner) { item ->
            if (item.data is SmartLocation) ChangeListener(this, 2).onChanged(item) else HistoryItemListener(this, 1).onChanged(item)
            showLocations()
        }
        // While the form checks its input for a search, a tapped item would change it: the list waits.
        actions.validating.map { !it }.observe(viewLifecycleOwner, FilterChangeObserver(history))
        // The take-me-there destinations above it: a tapped one fills the open end and, with both
        // ends set, is searched at once.
        val takeMeThere = childFragmentManager.findFragmentByTag(TAKE_ME_THERE_TAG) as TakeMeThereFragment?
            ?: TakeMeThereFragment().also { childFragmentManager.beginTransaction().add(R.id.container_request_takemethere, it, TAKE_ME_THERE_TAG).commitNow() }
        val selector = ChangeObserver<SmartLocationCandidate>(this, 1)
        for (event in listOf(takeMeThere.viewModel.originSelectedEvent, takeMeThere.viewModel.destinationSelectedEvent)) {
            event.observeEvent(viewLifecycleOwner) {
                selector.onChanged(it)
                showLocations()
            }
        }
        showLocations()
        // A screen that set one end (e.g. the map) asks for the other: its location search opens once,
        // after this screen is shown.
        val next = arguments?.getInt(ARG_NEXT_LOCATION)
        arguments?.remove(ARG_NEXT_LOCATION)
        if (next == 100 && request.startLocation == null) view.post { openLocationSearch(START_KEY) }
        if (next == 200 && request.targetLocation == null) view.post { openLocationSearch(TARGET_KEY) }
    }

    /**
     * Applies the input mode [mode] after its map was set up (ScreenResultCallback): the map shows
     * under the form only in "map" mode, where a location taken on it as a via goes into the request.
     */
    fun selectInputMode(mode: String) {
        inputMode = mode
        val map = mapScreen
        requireView().findViewById<View>(R.id.container_map).visibility = if (mode == "map" && map != null) View.VISIBLE else View.GONE
        if (mode == "map" && map != null) {
            map.viewModel.viaHandler = ViaLocationLambda(requireActivity(), viewLifecycleOwner, ClientKey { request }, actions)
        }
    }

    override fun onResume() {
        super.onResume()
        dateTimePicker?.refreshUi()
    }

    private fun showLocations() {
        startInput?.text = request.startLocation?.name
        targetInput?.text = request.targetLocation?.name
        (childFragmentManager.findFragmentByTag(TAKE_ME_THERE_TAG) as TakeMeThereFragment?)?.entryState?.value =
            if (request.startLocation == null) EntryState.ORIGIN else EntryState.DESTINATION
    }

    fun onStartLocationSelected(location: Location, params: ConnectionRequest) {
        params.startLocation = location
        showLocations()
    }

    fun onTargetLocationSelected(location: Location, params: ConnectionRequest) {
        params.targetLocation = location
        showLocations()
    }

    override fun getDate(): TalnolorDateTime? = request.getDate()

    override fun setDate(date: TalnolorDateTime?) = request.setDate(date)

    override fun isDeparture(): Boolean = request.getDepart()

    override fun setDeparture(departure: Boolean) = request.setDepart(departure)

    override fun onConnectionReady(request: ConnectionRequest, refresh: Boolean) {
        getNavController().show(PlannerFragments.createPlannerFragment(ConnectionRequest(request), options.withBooking), 7)
    }

    override fun onConnectionError(request: ConnectionRequest, errorText: String?) {
        if (isVisible && !errorText.isNullOrEmpty()) UiUtils.showToast(context, errorText, Toast.LENGTH_LONG)
    }

    companion object {
        /** Read by the map's location handler (LocationSelectListener) before it hands a location on. */
        const val INIT_FLAG = 0
        const val ARG_OPTIONS = "ConnectionRequestScreen.Options"
        const val ARG_REQUEST = "ConnectionRequestScreen.Request"
        const val ARG_NEXT_LOCATION = "ConnectionRequestScreen.NextLocation"
        private const val START_KEY = "connectionStartLocationSelection"
        private const val HISTORY_TAG = "ConnectionRequestScreen.history"
        private const val NEARBY_KEY = "connectionNearbyLocationSelection"
        private const val TAKE_ME_THERE_TAG = "ConnectionRequestScreen.takeMeThere"
        private const val TARGET_KEY = "connectionTargetLocationSelection"
    }
}
