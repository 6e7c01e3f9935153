/*
 * Collects the alarm's start and destination through the location search, and its begin and end
 * through time pickers, in the fields `request`, `begin` and `end`; `showLocations` writes them
 * back to the inputs after each change. Both location inputs report through
 * `FragmentResultManager` under their own key, and one listener tells them apart by that key. The
 * trip button lists the trips found from `begin`, and tapping one makes a `ConnectionPushAbo`; the
 * commuter button makes an `IntervalPushAbo` at once. Either abo is loaded into the screen's
 * scoped `PushEditViewModel` before the subscription form opens.
 */
package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import kotlinx.coroutines.launch

/**
 * The screen to set up a new alarm, reached from the push center's add actions: the user picks a
 * start and a destination. A trip alarm watches one of the trips found between them from the
 * window's begin on; a commuter alarm watches all trips between them in the window (from now for
 * an hour until the user sets its times). The subscription form saves either.
 */
class AddAlarmScreen : BaseScreenFragment() {
    /**
     * Only the start and the target are ever set here; every search and every abo gets a
     * `ConnectionRequest` built from this one, with its own date.
     */
    private val request = ConnectionRequest(null, null, null)
    private var startInput: TextView? = null
    private var targetInput: TextView? = null
    private var beginInput: TextView? = null
    private var endInput: TextView? = null
    private var begin = TalnolorDateTime()
    /**
     * The window opens one hour long: a begin of 8:15 gives an end of 9:15.
     */
    private var end = TalnolorDateTime(begin).apply { addMinutes(DEFAULT_INTERVAL_MINUTES) }
    private val trips = TripAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_add_alarm_title)
        // A canceled search, or one without a location, leaves both stations as they were.
        val listener = FragmentResultListener { result, key ->
            val location = result.getLocation("LocationSearch.ResultLocation")
            if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                if (key == START_KEY) request.startLocation = location else request.targetLocation = location
                // Trips already listed were found for the old stations, so the list is emptied.
                trips.setTrips(emptyList())
                // The results can arrive while the search screen is still on top, so the inputs
                // are refreshed only once this screen is started again.
                lifecycleScope.launchWhenStarted { showLocations() }
            }
        }
        FragmentResultManager.registerListener(START_KEY, this, listener)
        FragmentResultManager.registerListener(TARGET_KEY, this, listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_add_alarm, container, false)
        startInput = view.findViewById<TextView>(R.id.input_start).apply { setOnClickListener { openLocationSearch(START_KEY) } }
        targetInput = view.findViewById<TextView>(R.id.input_target).apply { setOnClickListener { openLocationSearch(TARGET_KEY) } }
        // Each picker replaces only its own time, and `end` is not moved when `begin` changes.
        beginInput = view.findViewById<TextView>(R.id.input_add_alarm_begin).apply { setOnClickListener { pickTime(begin) { begin = it } } }
        endInput = view.findViewById<TextView>(R.id.input_add_alarm_end).apply { setOnClickListener { pickTime(end) { end = it } } }
        view.findViewById<View>(R.id.btn_add_alarm_trip).setOnClickListener { if (hasStations()) searchTrips() }
        view.findViewById<View>(R.id.btn_add_alarm_commuter).setOnClickListener { if (hasStations()) addCommuterAlarm() }
        view.findViewById<RecyclerView>(R.id.list_add_alarm_trips).adapter = trips
        showLocations()
        return view
    }

    private fun showLocations() {
        startInput?.text = request.startLocation?.name
        targetInput?.text = request.targetLocation?.name
        beginInput?.text = getString(R.string.haf_push_add_alarm_begin, begin.formatHourMinute())
        endInput?.text = getString(R.string.haf_push_add_alarm_end, end.formatHourMinute())
    }

    private fun pickTime(time: TalnolorDateTime, set: (TalnolorDateTime) -> Unit) {
        DateTimePickerDialog(requireContext(), object : DateTimeCallback {
            override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) {
                set(date ?: TalnolorDateTime())
                showLocations()
            }
        }, time, true).show()
    }

    /**
     * Shows a toast asking for stations and returns false when either one is missing, so neither
     * button acts.
     */
    private fun hasStations(): Boolean {
        if (request.startLocation == null || request.targetLocation == null) {
            UiUtils.showToast(context, getString(R.string.haf_push_add_alarm_choose_stations))
            return false
        }
        return true
    }

    /** The trips from the begin on, through the planner's data source; one of them is picked for the alarm. */
    private fun searchTrips() {
        val search = ConnectionRequest(request).apply { setDate(TalnolorDateTime(begin)) }
        lifecycleScope.launch {
            val found = HciConnectionDataSource(requireContext()).search(search)
            val holder = found.getOrNull()
            // A failed search has no holder, which gives an empty list here.
            val connections = holder?.let { h -> (0 until h.connectionCount).map { h.getConnection(it) } }.orEmpty()
            // The error's message is shown when there is one; otherwise, for a success without
            // trips, the no-trips text is shown.
            if (connections.isEmpty()) UiUtils.showToast(context, found.exceptionOrNull()?.message ?: getString(R.string.haf_push_add_alarm_no_trips))
            // Each trip is kept with the request that found it, so a tapped row's abo gets that
            // request. An empty result also clears the old rows.
            trips.setTrips(connections.map { it to search })
        }
    }

    /** The form edits the new abo in this screen's edit model, as the connection details' own "Add trip alarm" does. */
    private fun subscribe(abo: PushAbo, form: (String) -> BaseScreenFragment) {
        scopedViewModelProvider()[PushEditViewModel::class.java].loadAbo(abo, false)
        // The form is opened in a later handler message, not within the click that started it.
        handler.post { getNavController().show(form(scopeKeyOf()), Push, 7) }
    }

    /** An end before the begin is on the next day; the window is held to the longest the settings allow. */
    private fun addCommuterAlarm() {
        val abo = IntervalPushAbo(ConnectionRequest(request).apply { setDate(TalnolorDateTime(begin)) })
        val until = TalnolorDateTime(end)
        // Example: a begin of 22:30 and an end of 0:30 become a window from 22:30 to 0:30 on the
        // next day, two hours long.
        if (until.isBeforeDateTime(begin, false)) until.addHours(24)
        abo.setIntervalEnd(until, MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120), 5)
        subscribe(abo) { PushSubscribeScreen.newInstance(it, null) }
    }

    /**
     * Reuses the push center's entry rows to show each trip's route and its departure and arrival
     * times.
     */
    private inner class TripAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Pair<Connection, ConnectionRequest>> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun setTrips(items: List<Pair<Connection, ConnectionRequest>>) {
            this.items = items
            // The whole list is replaced each time, so every row is redrawn.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.haf_view_pushcenter_entry, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (connection, search) = items[position]
            val context = holder.itemView.context
            holder.itemView.findViewById<TextView>(R.id.text_push_title).text =
                context.getString(R.string.haf_push_route, connection.origin.location.name, connection.destination.location.name)
            holder.itemView.findViewById<TextView>(R.id.text_push_details).text = context.getString(
                R.string.haf_push_add_alarm_trip,
                StringUtils.getStopTime(context, connection.origin.departureTime, false),
                StringUtils.getStopTime(context, connection.destination.arrivalTime, false)
            )
            // The push center's row actions have no use for a trip that is not yet an alarm.
            holder.itemView.findViewById<View>(R.id.push_entry_actions).visibility = View.GONE
            holder.itemView.setOnClickListener {
                // The abo gets its own request built from the search, not the one held by the row.
                subscribe(ConnectionPushAbo(connection, ConnectionRequest(search))) { PushSubscribeScreen.newInstance(it, null) }
            }
        }
    }

    class Builder {
        /**
         * Opens a new, empty screen with the same navigation arguments that `subscribe` uses for
         * the form.
         */
        fun navigate(navigation: ViewNavigation) = navigation.show(AddAlarmScreen(), Push, 7)
    }

    private companion object {
        /**
         * The request keys of the two location searches; the result listener uses them to decide
         * which station a result sets.
         */
        const val START_KEY = "addAlarmStartSelection"
        const val TARGET_KEY = "addAlarmTargetSelection"
        const val DEFAULT_INTERVAL_MINUTES = 60
    }
}
