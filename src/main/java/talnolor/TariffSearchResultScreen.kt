/*
 * Keeps a tariff result and draws it as rows, with a trip form above them when a request was set.
 * A result may arrive before the view exists: setResult stores it, and the rows are drawn once the
 * view is made. Start and target come back from the location search as fragment results under two
 * keys registered in onCreate. A search runs off the main thread and replaces the result, or
 * clears it on failure. The request must be set before the view is created, or no form is built.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.data.TariffData
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the tariffs of a tariff search as text rows. Given a request, it asks for the trip (start
 * and target from the location search, departing at the picked time or now) and searches its fares
 * at the server, again on each Search.
 */
class TariffSearchResultScreen : BaseScreenFragment() {

    /** The departure time picked for the search; null departs now. */
    class SearchViewModel : ViewModel() {
        /**
         * Held in a view model scoped to the fragment, so the picked time outlives a rebuilt view.
         */
        val dateTime = MutableLiveData<TalnolorDateTime?>()
    }

    val viewModel: SearchViewModel by viewModels()

    /**
     * Must be set before onCreateView, since only then is the form built; its source id goes into
     * each result of the screen's own search.
     */
    private var request: TariffSearchRequest? = null
    private var result: TariffSearchResult? = null
    private var rows: LinearLayout? = null
    /**
     * Start and target outlive the view; showLocations copies them into the inputs again when the
     * form is rebuilt.
     */
    private var start: Location? = null
    private var target: Location? = null
    private var startInput: TextView? = null
    private var targetInput: TextView? = null

    fun setRequest(request: TariffSearchRequest) {
        this.request = request
    }

    /**
     * Works with or without a view: without rows the result is only kept, and onCreateView draws
     * it later.
     */
    fun setResult(result: TariffSearchResult) {
        this.result = result
        showRows()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cancelled search gives null, so the earlier start or target stays; with no view the
        // inputs are null and only the location is kept.
        FragmentResultManager.registerListener(START_KEY, this) { bundle, _ -> picked(bundle)?.let { start = it; showLocations() } }
        FragmentResultManager.registerListener(TARGET_KEY, this) { bundle, _ -> picked(bundle)?.let { target = it; showLocations() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_tariffsearch)
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The form stays above the rows, so the trip can be changed and searched again.
        if (request != null) {
            startInput = TextView(context).apply { id = R.id.input_start; setHint(R.string.haf_hint_start); setOnClickListener { openLocationSearch(START_KEY) } }
            targetInput = TextView(context).apply { id = R.id.input_target; setHint(R.string.haf_hint_target); setOnClickListener { openLocationSearch(TARGET_KEY) } }
            column.addView(startInput)
            column.addView(targetInput)
            val timeButton = Button(context).apply { id = R.id.button_date; setOnClickListener { pickTime() } }
            // Without a picked time the button reads as now; the observer is tied to the view, so
            // each new view observes again.
            viewModel.dateTime.observe(viewLifecycleOwner) { timeButton.text = it?.let { StringUtils.getNiceDate(context, it) + " " + StringUtils.getNiceTime(context, it) } ?: getString(R.string.haf_date_now) }
            column.addView(timeButton)
            column.addView(Button(context).apply { id = R.id.button_search; setText(R.string.haf_search); setOnClickListener { search() } })
            showLocations()
        }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows = list
        column.addView(list)
        // Draws a result that arrived before the view existed.
        showRows()
        return ScrollView(context).apply { addView(column) }
    }

    override fun onDestroyView() {
        // With the views dropped, a late setResult or location pick only stores its value, because
        // showRows and showLocations skip null views.
        rows = null
        startInput = null
        targetInput = null
        super.onDestroyView()
    }

    private fun picked(bundle: Bundle): Location? =
        if (bundle.getBoolean("LocationSearch.Canceled", false)) null else bundle.getLocation("LocationSearch.ResultLocation")

    private fun showLocations() {
        startInput?.text = start?.name
        targetInput?.text = target?.name
    }

    private fun pickTime() {
        DateTimePickerDialog(requireContext(), OwnerCallbackForwarder(this), viewModel.dateTime.value, true).show()
    }

    /** Asks the server for the fares of the trip from the chosen start to the chosen target at the picked time. */
    private fun search() {
        val activity = requireActivity()
        // Both ends are needed; a missing one shows the incomplete-input error instead of sending
        // a request.
        if (start == null || target == null) {
            UiUtils.showToast(activity, ErrorMessageFormatter.formatErrorForOutput(activity, InputError.INPUT_INCOMPLETE_START_TARGET).toString(), Toast.LENGTH_LONG)
            return
        }
        // Without a picked time a new TalnolorDateTime is used, sent as a date in yyyyMMdd and a
        // time in HHmmss.
        val time = viewModel.dateTime.value ?: TalnolorDateTime()
        val tariffRequest = TariffRequest(
            listOfNotNull(start.toRequestLocation()), listOfNotNull(target.toRequestLocation()),
            time.formatPattern("yyyyMMdd", Locale.ROOT), time.formatPattern("HHmmss", Locale.ROOT)
        )
        lifecycleScope.launch {
            // Only the repository call runs on the IO dispatcher; the rest of the block runs on
            // the main thread, so the rows can change there. Destroying the fragment cancels it.
            val found = withContext(Dispatchers.IO) { TariffRepository(activity).search(tariffRequest) }
            // Only the first part is filled; the base is the request's source id, or null without
            // a request.
            found.onSuccess { setResult(TariffSearchResult(it, null, null, request?.sourceId)) }
            found.onFailure {
                // The earlier search's fares are not this trip's.
                result = null
                showRows()
                UiUtils.showToast(activity, ErrorMessageFormatter.formatErrorForOutput(activity, it).toString(), Toast.LENGTH_LONG)
            }
        }
    }

    private fun showRows() {
        // Without a view the result is only kept.
        val list = rows ?: return
        list.removeAllViews()
        val result = result ?: return
        // Missing parts are skipped, and each part's rows follow those of the part before it.
        for (tariff in listOfNotNull(result.first, result.second, result.third)) {
            for (text in rowsOf(tariff)) {
                list.addView(TextView(list.context).apply { this.text = text })
            }
        }
    }

    // A tariff's rows are its messages (head, then text), then per fare set its name and its fares with their prices.
    private fun rowsOf(tariff: TariffData): List<String> =
        tariff.messages.mapNotNull { listOfNotNull(it.head, it.text).joinToString(" ").ifEmpty { null } } +
            tariff.fareSets.flatMap { set ->
                listOfNotNull(set.name) + set.fares.map { fare -> listOfNotNull(fare.name, fare.price?.let(TariffUtils::formatPrice)).joinToString(": ") }
            }

    companion object {
        /**
         * The location search returns the picked start and target to this screen under these keys.
         */
        private const val START_KEY = "tariffSearchStartLocation"
        private const val TARGET_KEY = "tariffSearchTargetLocation"
    }
}
