/*
 * Runs the train search for this screen and shows its outcome. onCreateView starts the search on
 * the IO dispatcher and keeps the Result in the fragment, and onViewCreated shows a kept Result
 * again when the view is rebuilt. show hands a success to TrainListChangeHandler and writes a
 * failure into the message text. The View.setTrains extension finds this fragment from a view and
 * installs a JourneyAdapter. A tap on a row goes through JourneyClickListener to openJourney,
 * which shows the details screen.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.findFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.Journey2
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The journeys that the train search form's request ("request_params") finds: name, direction and
 * times of each run; a tap opens the run. A search that finds none says why instead.
 */
class TrainSearchResultScreen : BaseScreenFragment() {

    // Kept while the screen lives, so coming back to it does not search again.
    private var result: Result<List<Journey2>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_trainsearch)
        isSubscreen = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_trainsearch_result, container, false)
        val list = view.findViewById<RecyclerView>(R.id.list_trainsearch_result)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Only a screen without a kept result searches. The job runs in the view's lifecycle
        // scope, so destroying the view before the answer arrives cancels it and leaves result
        // null, and the next view searches again.
        if (result == null) {
            // requireArguments throws when the screen has no arguments, and a null from
            // deserializeAs fails at the !!.
            val request = Request.deserializeAs(JourneySearchRequest::class.java, requireArguments().getString("request_params"))!!
            val repository = HciJourneyRepositoryFactory.create(requireContext())
            viewLifecycleOwner.lifecycleScope.launch {
                val found = withContext(Dispatchers.IO) { repository.search(request) }
                // The result is stored before it is shown, so a later rebuild of the view reuses
                // it through onViewCreated without a new search.
                result = found
                show(view, found)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is null on the first view, whose search is still running; after that it draws the
        // kept outcome again.
        result?.let { show(view, it) }
    }

    private fun show(view: View, found: Result<List<Journey2>>) {
        val message = view.findViewById<TextView>(R.id.text_trainsearch_message)
        found.onSuccess(TrainListChangeHandler(this))
        // A search without journeys fails too (TRAINSEARCH_EMPTY_RESULT): its text is the message.
        found.onFailure {
            message.text = ErrorMessageFormatter.formatErrorForOutput(requireContext(), it)
            message.visibility = View.VISIBLE
        }
    }

    /** Opens the details of a found run. */
    fun openJourney(journey: Journey2) {
        getNavController().show(JourneyDetailsScreen2.newInstance(journey.journey, null), 7)
    }

    inner class JourneyAdapter(private val journeys: List<Journey2>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = journeys.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.haf_view_trainsearch_result_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val found = journeys[position]
            val row = holder.itemView
            // Null parts are skipped: name "ICE" and number "123" give "ICE 123", a number alone
            // gives "123", and neither gives an empty text.
            row.findViewById<TextView>(R.id.text_trainsearch_name).text = listOfNotNull(found.journey.name, found.journey.number).joinToString(" ")
            row.findViewById<TextView>(R.id.text_trainsearch_direction).text = found.journey.destination
            // A missing first or last stop leaves its time blank in the times text; the row is
            // still shown.
            val departure = found.firstStop?.let { StringUtils.getStopTime(row.context, it.departureTime, true) } ?: ""
            val arrival = found.lastStop?.let { StringUtils.getStopTime(row.context, it.arrivalTime, true) } ?: ""
            row.findViewById<TextView>(R.id.text_trainsearch_times).text = row.context.getString(R.string.haf_trainsearch_times, departure, arrival)
            row.setOnClickListener(JourneyClickListener(this@TrainSearchResultScreen, found))
        }
    }
}

/** Lists the found [trains] in the result list of the screen whose view this is. */
fun View.setTrains(trains: List<Journey2>) {
    // This fails when the view's fragment is not a TrainSearchResultScreen, and each call replaces
    // any earlier adapter.
    findViewById<RecyclerView>(R.id.list_trainsearch_result).adapter = findFragment<TrainSearchResultScreen>().JourneyAdapter(trains)
}

class JourneyClickListener(private val screen: TrainSearchResultScreen, private val journey: Journey2) : View.OnClickListener {
    override fun onClick(v: View) = screen.openJourney(journey)
}
