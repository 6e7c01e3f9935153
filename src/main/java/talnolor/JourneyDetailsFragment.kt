/*
 * Shows a journey's stops in a RecyclerView. onCreate reads the target stop and the refresh flag
 * from the arguments and fetches two view models. onCreateView wires the views and observes
 * detailsViewModel. Each non-null journey it emits is stored, then shown by updateViews and
 * setupAdapter, which rebuilds one stop item and one perl per shown stop. updateViews always runs
 * updateAdapterState first, and the adapter's perl timer runs only between onResume and onPause.
 */
package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopSequenceHeaderView
import de.talnolor.ui.view.perl.Perl
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

/**
 * Shows the stops of a journey.
 */
open class JourneyDetailsFragment : BaseScreenFragment() {
    /**
     * Created once by setupAdapter and kept after onDestroyView, so a recreated view reuses it;
     * onResume, onPause and updateViews dereference it with !!.
     */
    var adapter: JourneyDetailsAdapter? = null
    var journeyViewModel: JourneyViewModel? = null
    var detailsViewModel: JourneyDetailsViewModel? = null
    var recyclerView: RecyclerView? = null
    var container: ViewGroup? = null
    var journey: Journey? = null
    /**
     * Handed to the adapter in setupAdapter; together with endAdapter, its item count decides in
     * updateViews whether the previous and further buttons are enabled.
     */
    var startAdapter: LocationListAdapter<*>? = null
    var endAdapter: LocationListAdapter<*>? = null
    /**
     * Rebuilt on every updateAdapterState call from the current stops; it is null while there are
     * none.
     */
    var messageAdapter: LocationListAdapter<*>? = null
    var directionView: JourneyDirectionView? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var quickActionCallbacks: QuickActionCallbacks? = null
    /**
     * Read from the arguments, defaulting to false when absent; swipe refresh works only when this
     * and the config flag are both true.
     */
    var refreshAllowed = false
    /**
     * When true, hasStopSequence is false, which hides push actions; it reaches adapter.isLock
     * only while refresh is disabled.
     */
    var isLocked = false
    var stopSequenceHeader: StopSequenceHeaderView? = null
    var itemListener: JourneyDetailsAdapter.ItemListener? = null
    var stopClickListener: JourneyDetailsAdapter.StopClickListener? = null
    /**
     * Optional view in the layout; its visibility follows updateSetPushVisibility and its click
     * opens the boarding screen.
     */
    var setPushView: View? = null

    /**
     * The stop sequence of the current journey, if there is one.
     */
    val stops: StopSequence?
        get() = journey?.stops

    /**
     * determines if a stop sequence is given, so it is possible to set push
     * and such things.
     */
    fun hasStopSequence(): Boolean = !isLocked && stops != null

    /** The map can show the journey once a stop has a place. */
    fun hasMapData(): Boolean = stops?.any { it.location.geoPoint != null } == true

    /** Loads the journey's stops again. */
    fun forceRefresh() {
        // The reloaded data comes back through the live data observed in onCreateView, which
        // redraws the list.
        detailsViewModel?.loadDetails()
    }

    /**
     * Stop that scrollToStop jumps to, matched by location; the arguments set it only while it is
     * still null.
     */
    var stop: RealtimeInfo? = null

    init {
        // Registration happens at construction, before any lifecycle call.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Decoding is skipped when the argument is missing or a stop was already set, so a
            // stop assigned before onCreate wins.
            if (args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP") != null && stop == null) stop = JourneyEncoder.decodeRealtimeInfo(args.getString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP"))
            refreshAllowed = args.getBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED")
        }
        // journeyViewModel is only written by reloadJourney; detailsViewModel supplies the
        // journey, details and state events observed in onCreateView.
        journeyViewModel =
            scopedViewModelProvider().get(JourneyViewModel::class.java)
        detailsViewModel = requireActivity().viewModelProviderFor(this,
            parentViewModelScope
        ).get(JourneyDetailsViewModel::class.java)
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val element: ViewGroup =
            inflater.inflate(R.layout.haf_screen_journey_details_container, container, false) as ViewGroup
        this.container = element
        recyclerView =
            element.findViewById<View>(R.id.rv_journey_details) as RecyclerView
        // Fixed size lets item changes skip relayout of the RecyclerView itself.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        swipeRefresh = element.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout?
        swipeRefresh?.also {
            it.setOnRefreshListener(ParentRefreshListener(this))
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(it)
            // For example, refresh enabled in config but the argument missing leaves the gesture
            // disabled.
            it.isEnabled = MainConfig.instance.isRefreshEnabled() && refreshAllowed
        }
        // The inflated view has no parent yet, so rootView is the element itself and this usually
        // finds nothing; updateAdapterState looks again once the view sits in its parent.
        directionView =
            element.rootView.findViewById<View>(R.id.journey_details_head) as JourneyDirectionView?
        setPushView = element.findViewById(R.id.text_journey_set_push)
        setPushView?.also {
            // With no journey yet, hasStopSequence is false, so the view starts hidden.
            updateSetPushVisibility(it)
        }
        stopSequenceHeader =
            element.findViewById<View>(R.id.connection_overview_summary_header) as StopSequenceHeaderView?
        setupAdapter()
        detailsViewModel!!.journeyDetails.observe(
            viewLifecycleOwner
        ) { updateViews() }
        detailsViewModel!!.stateEvent.observeEvent(viewLifecycleOwner) { updateAdapterState() }
        // Null journeys are ignored. updateViews runs on the old items first, then setupAdapter
        // rebuilds the items and attaches the adapter.
        detailsViewModel!!.journey.observe(
            viewLifecycleOwner
        ) { journey ->
            if (journey != null) {
                this@JourneyDetailsFragment.journey = journey
                updateViews()
                setupAdapter()
            }
        }
        return element
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so it no longer references the destroyed views, while the field
        // keeps it for the next onCreateView.
        recyclerView!!.adapter = null
    }

    final override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Zero means no animation resource was given, so the default behaviour applies.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
        val baseAnimation = AnimationUtils.loadAnimation(activity, nextAnim)
        // On finish, the parent container relayouts and clears its animation-running flag; any
        // other parent gets nothing.
        baseAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            public override fun onAnimationEnd(animation: Animation) {
                if (parentFragment is JourneyDetailsContainerFragment) {
                    (parentFragment as JourneyDetailsContainerFragment).detailsHost.updateLayout()
                    (parentFragment as JourneyDetailsContainerFragment).detailsHost.setAnimationRunning(false)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The base animation is wrapped in a set that shares one interpolator.
        val returnAnimationSet = AnimationSet(true)
        returnAnimationSet.addAnimation(baseAnimation)
        return returnAnimationSet
    }

    final override fun onPause() {
        // Stops the perl timer before pausing; onResume restarts it after redrawing.
        adapter!!.perlUpdater.unsetTimer()
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()
        updateViews()
        adapter!!.perlUpdater.setTimer()
    }

    /**
     * Scrolls to the stop given in the arguments, if it is one of the shown stops.
     */
    fun scrollToStop() {
        var index = -1
        if (stop != null) {
            for (i in adapter!!.stopItems.indices) {
                // Takes the first item whose stop location equals the target. The cast assumes
                // every item is a JourneyStopItem. The index counts shown items only, because
                // setupAdapter skips hidden stops.
                if ((adapter!!.stopItems[i] as JourneyStopItem).stop.location == stop!!.location) {
                    index = i
                    break
                }
            }
        }
        if (index < 0) {
            return
        }

        // we can't scroll to a view before it has been inflated
        if (adapter!!.stopItems.size > 0 && recyclerView!!.childCount == 0) {
            // check in global layout listener if view is ready yet
            container!!.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        container!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        scrollToStop()
                    }
                })
            return
        }
        // Item positions are offset by where section 6 starts; for example, a section start of 3
        // and index 2 scroll to position 5.
        recyclerView!!.scrollToPosition(adapter!!.getSectionPosition(6) + index)
    }

    fun updateSetPushVisibility(setPushView: View) {
        val showSetPush =
            with(MainConfig.instance) {
                // Same condition as QuickActionCallbacks.isPushVisible, so change both together. A
                // null journey or a null isSubscribable counts as not subscribable.
                isFeatureEnabled(4) && (
                        isPushEnabled(2) || isPushEnabled(1)
                        ) &&
                        hasStopSequence() && journey?.isSubscribable == true
            }
        setPushView.visibility = if (showSetPush) View.VISIBLE else View.GONE
    }

    /**
     * Shows the journey again. If index is negative, a new screen is opened,
     * else the journey is refreshed without opening a new screen.
     *
     * @param index the stop index to show, or a negative value for the last stop
     */
    fun reloadJourney(index: Int) {
        // Both the view model and the journey must be set, or the !! throws.
        val viewModel = journeyViewModel!!
        val journey = journey!!
        viewModel.journey.value = journey
        viewModel.sectionIndex.value = 0
        // For 5 stops, index -1 gives 4 and index 2 gives 2; with no stops the empty list yields
        // -1.
        viewModel.stopIndex.value = index.takeIf { it >= 0 } ?: (journey.stops ?: emptyList()).lastIndex
        val screen = JourneyRefreshScreen()
        // A non-negative index refreshes in place: the screen gets a view model under the
        // scopeKeyOf() key and is never shown.
        if (index >= 0) {
            val context = requireActivity()
            val navController = getNavController()
            // in this case we need to reload the journey and do not want to
            // open a new screen
            val scopeName = scopeKeyOf()
            screen.scopeName = scopeName
            screen.journeyViewModel = context.viewModelProviderFor(screen,
                scopeName
            ).get(JourneyViewModel::class.java)
            screen.refreshJourney(context, navController)
        } else {
            // The scope key travels in the arguments so the shown screen can find its view models.
            val bundle = Bundle().apply {
                putString("ScopedViewModels.scopeName", this@JourneyDetailsFragment.scopeKeyOf())
            }
            screen.arguments = bundle
            getNavController().show(screen, 7)
        }
    }

    /**
     * Create the adapter for the recyclerView with the last set parameter.
     */
    fun setupAdapter() {
        if (adapter == null) {
            // Built on the first call only; later calls just swap in the current start and end
            // adapters.
            adapter = JourneyDetailsAdapter(activity, startAdapter, endAdapter)
        } else {
            adapter!!.startAdapter = startAdapter
            adapter!!.endAdapter = endAdapter
        }
        if (journey == null) {
            // Returning here leaves the RecyclerView without an adapter and the listeners unset.
            return  // no further init before there are details
        }
        adapter!!.lineResourceProvider = StyledLineResourceProvider.forDetails(requireContext(), journey!!)
        stops?.let { stopSequence ->
            val adapter = adapter!!
            adapter.lifecycleOwner = viewLifecycleOwner
            val stopItems = adapter.stopItems
            stopItems.clear()
            val perls = adapter.perls
            // Each old perl goes through PerlReleaseAction before the lists are emptied, so no
            // stale perl stays with the updater's items.
            perls.forEach(PerlReleaseAction())
            perls.clear()
            val perlUpdater = adapter.perlUpdater
            perlUpdater.setStopSequence(stopSequence)
            val size = stopSequence.size
            val context = adapter.context
            val perlStyle = PerlStyleProvider(context)
            for (i in 0 until size) {
                val isFirst = i == 0
                val isLast = i == size - 1
                val currentStop = stopSequence[i]
                // stops without any time may be hidden
                if (!(MainConfig.instance.hideStopsWithoutTimes() && currentStop.arrivalTime < 0 && currentStop.departureTime < 0)) {
                    val screenConfig = MessageProvider.getInstance(context)
                    val locationAdapter = LocationListAdapter(context, screenConfig.getMessages("JourneyDetailsLocation"), currentStop, false)
                    val infoAdapter = LocationInfoAdapter(context, screenConfig.getMessages("JourneyDetailsLocationInfo"), currentStop)
                    // First and last refer to the position in the full sequence, so a hidden first
                    // stop leaves no shown item flagged as first.
                    val isIntermediate = !isFirst && !isLast
                    val item = JourneyStopItem(adapter.context, currentStop, adapter.lineResourceProvider, !isFirst, !isLast, isIntermediate, false, locationAdapter, null, infoAdapter, null)
                    val perl = StopPerls.StopPerl(stopSequence, currentStop, perlStyle)
                    // perls and stopItems grow together, so a perl's index equals its item's
                    // position.
                    val perlIndex = perls.size
                    perls.add(perl)
                    stopItems.add(item)
                    perlUpdater.addPerl(perls[perlIndex] as Perl, 0, perlIndex)
                }
            }
        }
        recyclerView!!.adapter = adapter
        if (adapter != null) {
            // Listeners are reassigned on every call, so the current itemListener and
            // stopClickListener take effect after a rebuild.
            adapter!!.reloadListener = ReloadOnClickListener()
            adapter!!.refreshListener = ParentRefreshClickListener()
            adapter!!.itemListener = itemListener
            adapter!!.stopClickListener = stopClickListener
            adapter!!.actionListener = AdapterActionListener(this)
        }
        if (setPushView != null) {
            setPushView!!.setOnClickListener(SetPushClickListener())
        }
    }

    /**
     * Updates the views with the current journey.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateViews() {
        // The adapter state is refreshed even while hidden; the remaining steps run only while the
        // fragment is visible.
        updateAdapterState()
        if (!isVisible) return
        if (journey != null) {
            stopSequenceHeader?.setData(stops)
            adapter?.note = StringUtils.getNoteText(requireContext())
        }
        // the previous and further buttons are only enabled with stops and entries to show
        if (adapter != null) {
            adapter!!.isEnablePrevious =
                journey?.stops != null && (startAdapter?.getCount() ?: 0) > 0
            adapter!!.isEnableFurther =
                journey?.stops != null && (endAdapter?.getCount() ?: 0) > 0
        }
        // Scrolling happens on every redraw unless the config turns it off, which it does not by
        // default.
        if (MainConfig.instance.getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true)) {
            scrollToStop()
        }
        // Requires an adapter, which onCreateView guarantees by calling setupAdapter.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * This will update the view according to the current adapter state.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterState() {
        if (MainConfig.instance.isRefreshEnabled() && refreshAllowed) {
            // With refresh on, the runnable is queued on the swipe layout's message queue and the
            // lock is not forwarded to the adapter.
            swipeRefresh?.post(RefreshRunnable(this, 1))
        } else {
            adapter?.isLock = isLocked
        }
        // The head sits in the parent screen, found once this view is in its tree; it lists the
        // journey's own messages (its line's traffic notices). The screen below (a board) may have
        // a head of the same id, so the parent screen's view is searched first.
        if (directionView == null) directionView = (parentFragment?.view ?: view?.rootView)?.findViewById(R.id.journey_details_head)
        // Without stops this passes null to the direction view.
        messageAdapter = stops?.let { LocationListAdapter(requireContext(), MessageProvider.getInstance(context).getMessages("JourneyDetailsHeader"), it, true) }
        directionView?.setMessageAdapter(messageAdapter)
        adapter?.let {
            // The note appears only while the journey is unlocked and has no stops.
            it.noteVisibility = (!isLocked && stops == null)
            if (quickActionCallbacks == null) {
                // Created once and reused on later calls.
                quickActionCallbacks = QuickActionCallbacks()
            }
            it.quickActionCallbacks = quickActionCallbacks
            it.allowPush = hasStopSequence()
        }
        setPushView?.also {
            updateSetPushVisibility(it)
        }
        // Other parents get no relayout.
        if (parentFragment is JourneyDetailsContainerFragment) {
            (parentFragment as JourneyDetailsContainerFragment).detailsHost.updateLayout()
        }
        adapter?.notifyDataSetChanged()
    }

    inner class ReloadOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // -1 opens a new screen positioned at the last stop.
            reloadJourney(-1)
        }
    }

    /** Opens the boarding screen for this journey, sharing its view model through a new scope. */
    inner class SetPushClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val scope = scopeKeyOf()
            // The journey goes into the scoped view model before the screen exists, so the screen
            // finds it under the same scope name.
            requireActivity().viewModelProviderFor(this@JourneyDetailsFragment, scope)[AboBoardingViewModel::class.java]
                .journeyLiveData.value = journey
            val screen = AboBoardingFragment()
            screen.arguments = Bundle().apply { putString("ScopedViewModels.scopeName", scope) }
            getNavController().show(screen, 0)
        }
    }

    inner class ParentRefreshClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Delegates to the parent container; under any other parent the click does nothing.
            if (parentFragment is JourneyDetailsContainerFragment) {
                (parentFragment as JourneyDetailsContainerFragment).detailsHost
                    .refresh()
            }
        }
    }

    inner class QuickActionCallbacks : QuickactionView.Callbacks() {
        val settings = MainConfig.instance

        override fun isMapVisible(): Boolean {
            // Both keys default to true, so by default the map action is hidden and appears only
            // once the map command is turned off.
            return settings.getBoolean("USE_MAPS", true)
                    && !settings.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true)
        }

        override fun isPushVisible(): Boolean {
            val generalContainer = settings
            // Mirrors updateSetPushVisibility, so the quick action and the set-push view agree.
            return (generalContainer.isFeatureEnabled(4)
                    && (generalContainer.isPushEnabled(2)
                    || generalContainer.isPushEnabled(1))
                    && hasStopSequence()
                    && journey?.isSubscribable == true)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
