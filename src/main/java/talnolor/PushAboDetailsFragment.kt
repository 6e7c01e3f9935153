/*
 * Shows one stored subscription in five text views that onCreateView binds before the load starts.
 * The abo is read by the id in the arguments on the view's lifecycle scope; once found it is kept
 * in abo and AboTypeDispatcher runs with it. The runnables below read fragment.abo and the bound
 * views, set the kind, route and time, and end with showCommon. If no abo has the id, the views
 * stay as inflated.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.utils.PushUtils
import de.talnolor.utils.StringUtils
import kotlinx.coroutines.launch

/**
 * The details of one stored subscription (its id in the arguments): what it watches, when, on
 * which days and what it notifies of. AboTypeDispatcher picks the part that its kind shows.
 */
class PushAboDetailsFragment : BaseScreenFragment() {
    /**
     * Set before the dispatcher runs; each runnable reads it from here and returns when it is
     * null.
     */
    var abo: PushAbo? = null
    lateinit var kindText: TextView
    lateinit var routeText: TextView
    lateinit var timeText: TextView
    lateinit var daysText: TextView
    lateinit var flagsText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_details_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_push_abo_details, container, false)
        kindText = view.findViewById(R.id.text_push_details_kind)
        routeText = view.findViewById(R.id.text_push_details_route)
        timeText = view.findViewById(R.id.text_push_details_time)
        daysText = view.findViewById(R.id.text_push_details_days)
        flagsText = view.findViewById(R.id.text_push_details_flags)
        // A missing id fails at once, before any load is started.
        val id = requireArguments().getString(ARG_ABO_ID) ?: throw IllegalArgumentException("aboId must be supplied as a fragment argument")
        // The view's lifecycle scope cancels the load when the view is destroyed, so a late result
        // does not reach the text views of a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            PushAboRepositoryHolder.instance.getAbo(id)?.let {
                abo = it
                AboTypeDispatcher(this@PushAboDetailsFragment, it).run()
            }
        }
        return view
    }

    /** The days and flags that every kind shows. */
    fun showCommon(abo: PushAbo) {
        daysText.text = getString(R.string.haf_push_details_repeat, PushEventGroupEntry.weekdaysText(requireContext(), abo.selectedWeekdays))
        val flags = ViewUtils2.getMonitorFlagsSummary(requireContext(), abo)
        flagsText.text = getString(R.string.haf_push_details_flags, flags)
        // An empty summary hides the flags row instead of showing the label with nothing after it.
        flagsText.visibility = if (flags.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showRoute(abo: PushAbo) {
        routeText.text = getString(R.string.haf_push_route, abo.getStartLocationName(), abo.getDestinationLocationName())
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
        const val ARG_ABO_ID = "PushAboDetailsFragment.aboId"

        @JvmStatic
        fun newInstance(abo: PushAbo) = PushAboDetailsFragment().apply { arguments = Bundle().apply { putString(ARG_ABO_ID, abo.id) } }
    }
}

/** A trip or journey alarm: the route and the departure it watches. */
class ConnectionAboRunnable(private val fragment: PushAboDetailsFragment) : Runnable {
    override fun run() {
        val abo = fragment.abo ?: return
        // The abo may arrive after the view is gone; the views are then not touched.
        if (fragment.view == null) return
        fragment.kindText.setText(if (abo is JourneyPushAbo) R.string.hat_text_push_journey_alarm else R.string.haf_pushsubs_cap)
        fragment.showRoute(abo)
        // Only a connection abo has a departure, and a negative time counts as none. For example,
        // -1 falls through to the abo's start date; if that is null too, the time text is cleared.
        val departure = (abo as? ConnectionPushAbo)?.connection?.origin?.departureTime?.takeIf { it >= 0 }
        fragment.timeText.text = departure?.let { StringUtils.getStopTime(fragment.requireContext(), it, false) }
            ?: abo.getAboStartDate()?.let { StringUtils.getNiceTime(fragment.requireContext(), it) }
        fragment.showCommon(abo)
    }
}

/** A commuter alarm: the route and its time window. */
class IntervalAboRunnable(private val fragment: PushAboDetailsFragment) : Runnable {
    override fun run() {
        // Any other kind of abo leaves the screen as it is.
        val abo = fragment.abo as? IntervalPushAbo ?: return
        if (fragment.view == null) return
        fragment.kindText.setText(R.string.haf_pushdialog_iv_title)
        fragment.showRoute(abo)
        fragment.timeText.text = PushUtils.getAddInfo(fragment.requireContext(), abo)
        fragment.showCommon(abo)
    }
}

/** A region alarm: the region whose messages it brings. */
class RegionAboRunnable(private val fragment: PushAboDetailsFragment) : Runnable {
    override fun run() {
        val abo = fragment.abo as? RegionPushAbo ?: return
        if (fragment.view == null) return
        fragment.kindText.setText(R.string.haf_header_regions)
        fragment.routeText.text = fragment.getString(R.string.haf_push_details_region, abo.regionName)
        // A region alarm has no time, so its row is hidden instead of left empty.
        fragment.timeText.visibility = View.GONE
        fragment.showCommon(abo)
    }
}
