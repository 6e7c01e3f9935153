/*
 * Runs the push center screen: sections for single trip alarms, interval alarms, reminders,
 * regions, journey alarms and RSS feeds, plus a global pause switch and swipe-to-refresh. onCreate
 * obtains the view models and builds each section with its own callbacks handler. onCreateView
 * inflates the layout, attaches the SubscriptionsAdapter and binds view-model LiveData to the view
 * lifecycle, and onResume listens for push events and refreshes. The handlers turn user actions
 * into posted actions, runAction calls or navigation, while clearOtherSections keeps one push or
 * reminder section active at a time. pushViewModel.selectedEntry is set by applySubscriptionList
 * and reset by the handlers.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Connection
import de.talnolor.data.rss.RssFeed
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.putRequestParams
import androidx.lifecycle.map

class PushCenterFragment : BaseScreenFragment(), RefreshFragment {
    private var list: RecyclerView? = null
    /**
     * Created in onCreate and handed to the adapter in onCreateView; setSectionObserved adds
     * sections to it and removes them from it, so onCreate must have run before either.
     */
    private lateinit var observerRegistry: Observables.ObserverRegistry
    /**
     * The six sections are lateinit and assigned in onCreate; clearOtherSections and the handlers
     * read them, so they must not be reached before onCreate.
     */
    lateinit var singlePushSection: SectionAdapterItem<PushEventGroup?>
    lateinit var intervalPushSection: SectionAdapterItem<PushEventGroup?>
    lateinit var regionSection: SectionAdapterItem<PushEventGroup?>
    lateinit var journeySection: SectionAdapterItem<PushEventGroup?>
    lateinit var reminderSection: SectionAdapterItem<ReminderSettings?>
    lateinit var rssSection: SectionAdapterItem<RssFeed?>

    /**
     * Obtained through scopedViewModelProvider and also exposed to the base class as viewModel.
     */
    lateinit var pushViewModel: PushViewModel

    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity share
     * it.
     */
    private lateinit var subscriptionsViewModel: SubscriptionsViewModel

    lateinit var eventViewModel: PushEditViewModel

    private lateinit var rootView: View
    private lateinit var adapter: SubscriptionsAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout
    private var globalPauseSwitch: SwitchMaterial? = null
    /**
     * The same listener instance is registered for every section added through setSectionObserved.
     */
    private val sectionListener = SectionChangeListener()

    override val viewModel: PushViewModel get() = pushViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // All three view models are assigned before super.onCreate. If the base class reads
        // viewModel during its onCreate, it then finds pushViewModel set instead of throwing on an
        // uninitialized lateinit.
        subscriptionsViewModel = ViewModelProvider(requireActivity()).get(
                SubscriptionsViewModel::class.java
        )
        pushViewModel = scopedViewModelProvider().get(
                PushViewModel::class.java
        )
        eventViewModel = scopedViewModelProvider().get(
                PushEditViewModel::class.java
        )
        super.onCreate(savedInstanceState)

        // Created after super.onCreate and before onCreateView hands it to the adapter.
        this.observerRegistry = Observables.ObserverRegistry()

        // The push center's own screens: the messages received so far, the push channels and the reminders.
        addSimpleMenuAction(R.string.haf_push_history, 0, 0) { getNavController().show(PushHistoryFragment(), Push, 7) }
        addSimpleMenuAction(R.string.haf_push_channels, 0, 0) { getNavController().show(PushChannelsFragment2(), Push, 7) }
        addSimpleMenuAction(R.string.haf_push_reminders, 0, 0) { getNavController().show(RemindersFragment(), Push, 7) }

        // Each section gets a header, a label for its add action, an item source, a callbacks
        // handler and a number. The numbers run 0 to 5 in the order single, interval, reminder,
        // region, journey, RSS.
        singlePushSection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_single_push),
                requireContext().getString(R.string.haf_push_add_trip_alarm),
                ContextFactory(this),
                TripAlarmHandler(),
                DEFAULT_INDEX
        )
        intervalPushSection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_interval_push),
                requireContext().getString(R.string.haf_push_add_commuter_alarm),
                ContextFactory(this),
                CommuterAlarmHandler(),
                1
        )
        // Reminders and RSS use their own item sources; the other four sections use
        // ContextFactory.
        reminderSection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_reminder),
                requireContext().getString(R.string.haf_push_add_reminder),
                ReminderItemsSource(this),
                HopOnOffAlarmHandler(),
                2
        )
        // Passes null where the other sections pass an add-action label; its handler still
        // inherits onAddClick from SubscriptionHandler.
        regionSection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_regions),
                null,
                ContextFactory(this),
                RegionHandler(),
                3
        )
        journeySection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_journey_push),
                requireContext().getString(R.string.haf_push_add_journey_alarm),
                ContextFactory(this),
                JourneyAlarmHandler(),
                4
        )
        rssSection = SectionAdapterItem(
                requireContext().getString(R.string.haf_header_rss_push),
                requireContext().getString(R.string.haf_push_add_rss_push),
                RssItemsSource(this),
                RssHandler(),
                5
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment framework attaches the returned view to
        // container.
        rootView = inflater.inflate(R.layout.haf_screen_subscriptions, container, false)

        globalPauseSwitch = rootView.findViewById(R.id.push_global_pause_switch)
        // The switch is shown only when PUSH_HIDE_GLOBAL_PUSH_PAUSE is false; when the key is
        // absent, the default true keeps it hidden. The field stays nullable, and later uses go
        // through let.
        ViewUtils.setVisible(
                globalPauseSwitch,
                !MainConfig.instance.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true)
        )
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh)
        // Pull-to-refresh works only when the config enables it; the refresh listener set at the
        // end is attached either way.
        swipeRefresh.isEnabled = MainConfig.instance.isSwipeRefreshEnabled()
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)
        list = rootView.findViewById(R.id.list_subscriptions)
        // The observers below are tied to the view lifecycle, not to the fragment.
        subscriptionsViewModel.entries.observe(viewLifecycleOwner, SubscriptionEntriesObserver(this, 0))
        // list!! throws if the layout has no list_subscriptions view.
        adapter = SubscriptionsAdapter(
                RecyclerViewHelper(
                        list!!
                )
        )
        list!!.adapter = adapter
        // The adapter shares the same registry that setSectionObserved edits.
        adapter.setObserverRegistry(observerRegistry)
        adapter.registerAdapterDataObserver(SubscriptionsDataObserver(this))
        pushViewModel.loadingState.observe(viewLifecycleOwner, SwitchObserver(1, this))
        pushViewModel.pushGroups.observe(viewLifecycleOwner, PushGroupsObserver(0, this))
        pushViewModel.reminderGroups.observe(viewLifecycleOwner, ReminderGroupsObserver(this))
        pushViewModel.rssGroups.observe(viewLifecycleOwner, RssGroupsObserver(this, 1))
        pushViewModel.screenEvent.observeEvent(viewLifecycleOwner, ScreenEventObserver(this, 1))
        pushViewModel.navigationEvent.observeEvent(viewLifecycleOwner, NavigationEventObserver(this, 1))
        pushViewModel.errorEvent.observeEvent(viewLifecycleOwner, ErrorEventObserver(this, 1))
        pushViewModel.itemLoadingEvent.observe(viewLifecycleOwner, ItemLoadingObserver(this))
        pushViewModel.connectionLoadingEvent.observe(viewLifecycleOwner, ConnectionLoadingObserver(this))
        pushViewModel.pushUpdates.observe(viewLifecycleOwner, PushUpdatesObserver(this))
        pushViewModel.reminderUpdates.observe(viewLifecycleOwner, ReminderUpdatesObserver(this))
        pushViewModel.rssUpdates.observe(viewLifecycleOwner, RssUpdatesObserver(this))
        pushViewModel.groups.observe(viewLifecycleOwner, GroupsObserver(1, this))
        // pauseLabel follows alarmsPaused, mapping each value through PauseAlarmsLabelMapper. The
        // switch's text is bound to pauseLabel, and its checked state is bound to alarmsPaused
        // itself.
        val pauseLabel = pushViewModel.alarmsPaused.map(PauseAlarmsLabelMapper)
        globalPauseSwitch?.let {
            BindingUtils.bindTextResource(
                    it,
                    this,
                    pauseLabel
            )
        }

        globalPauseSwitch?.let {
            BindingUtils.bindCompoundButton(
                    it,
                    this,
                    pushViewModel.alarmsPaused
            )
        }
        pushViewModel.alarmsPaused.observe(viewLifecycleOwner, PauseStateObserver(this))
        // The empty-list text is shown or hidden according to noSubscriptions.
        bindVisibility(
                rootView.findViewById<View>(R.id.push_text_no_subscriptions),
                pushViewModel.noSubscriptions
        )
        swipeRefresh.setOnRefreshListener(RefreshListener(this))
        return rootView
    }

    override fun onResume() {
        super.onResume()
        val viewModel = pushViewModel
        val lifecycleOwner = viewLifecycleOwner
        // Registered on each resume, keyed by the PushViewModel class name, with the view
        // lifecycle as owner; incoming push events go to PushEventHandler together with the view
        // model.
        PushEvents.events.observeEvent(lifecycleOwner, PushViewModel::class.java.name, PushEventHandler(1, viewModel))
        Webbug.trackScreen(requireActivity(), "pushcenter-main")
        // A refresh runs on every resume, after the screen is tracked.
        pushViewModel.refresh(true)
    }

    /**
     * Adds every entry to the adapter in order and stores the last selected one in
     * pushViewModel.selectedEntry; for entries A (selected), B, C (selected) it ends as C. When no
     * entry is selected, the previous selectedEntry is kept. The cast is unchecked, so an element
     * that is not a SubscriptionEntry fails only when the loop reaches it.
     */
    fun applySubscriptionList(subscriptions: ArrayList<*>) {
        for (entry in subscriptions as ArrayList<SubscriptionEntry>) {
            adapter.addEntry(entry)
            if (entry.isSelected) {
                pushViewModel.selectedEntry = entry
            }
        }
    }

    /**
     * Throws on a null section. It passes the current selectedEntry along with the items, so the
     * section sees the selection set by applySubscriptionList.
     */
    fun <T> updateSection(sectionItem: SectionAdapterItem<T>?, items: List<T>?) {
        sectionItem!!.setItems(items, pushViewModel.selectedEntry)
    }

    /**
     * Adds the section to the observer registry or removes it from there.
     *
     * @param observed Whether the section is added or removed.
     * @param list     The section to add or remove.
     */
    fun setSectionObserved(observed: Boolean, list: SectionAdapterItem<*>) {
        if (observed) {
            val registry = observerRegistry
            val listener = sectionListener
            // Adding happens under the registry's lock, with the shared sectionListener.
            synchronized(registry) {
                registry.add(list, 0, listener)
            }
        } else {
            val registry = observerRegistry
            val entries = registry.entries
            // The registry is notified only when the section was actually in entries; a null
            // entries list or an absent section produces no notification.
            if (entries != null && entries.remove(list)) {
                registry.notifyChanged()
            }
        }
    }

    /**
     * Callbacks for the reminder section, whose items are ReminderSettings; each callback casts
     * data to that type and throws ClassCastException on anything else.
     */
    inner class HopOnOffAlarmHandler : SectionAdapterItem.SectionCallbacks {
        override fun onSectionActive(list: SectionAdapterItem<*>) {
            clearOtherSections(this@PushCenterFragment, list)
        }

        override fun onAddClick() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed")
            AddAlarmScreen.Builder().navigate(this@PushCenterFragment.getNavController())
        }

        override fun onSelectionReset() {
            pushViewModel.selectedEntry = null
        }

        override fun onEntriesAdded(entries: ArrayList<*>) {
            applySubscriptionList(entries)
        }

        override fun onItemEdit(data: Any?) {
            val entry = data as ReminderSettings
            // Edit goes through runAction, while delete and show post to handler.
            runAction(EditReminderAction(1, this@PushCenterFragment, entry))
        }

        override fun onItemClick(data: Any?) {
            val entry = data as ReminderSettings
        }

        override fun onItemDelete(data: Any?) {
            val entry = data as ReminderSettings
            val deletionMessage = requireContext().getString(R.string.haf_text_push_delete_reminder)
            // The confirmation text is resolved here and passed to DeleteReminderAction together
            // with the entry.
            handler.post(DeleteReminderAction(this@PushCenterFragment, deletionMessage, entry, 0))
        }

        override fun onItemOptions(data: Any?) {
            val entry = data as ReminderSettings
        }

        override fun onItemShow(data: Any?) {
            val entry = data as ReminderSettings
            // The progress dialog is posted first and loading starts right after.
            // CancelLoadListener holds loaderTask so cancelling the dialog can reach it, and
            // ConnectionLoadListener receives the result and hides the dialog.
            val loaderTask = AlternativesLoader(requireContext(), entry)
            val context = requireContext()
            val loadingMessage = resources.getString(R.string.haf_push_load_connection)
            val cancelListener = CancelLoadListener(loaderTask)
            handler.post(ShowProgressDialogAction(this@PushCenterFragment, context, loadingMessage, cancelListener))
            loaderTask.load(ConnectionLoadListener())
        }
    }

    /**
     * Callbacks for the RSS section, whose items are RssFeed. Adding opens the news feed list,
     * deleting posts DeleteRssAction for the feed's channel, and showing opens NewsFeedScreen for
     * that channel.
     */
    inner class RssHandler : SectionAdapterItem.SectionCallbacks {
        override fun onSectionActive(list: SectionAdapterItem<*>) {
            clearOtherSections(this@PushCenterFragment, list)
        }

        override fun onAddClick() {
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed")
            val screen = NewsFeedListScreen()
            this@PushCenterFragment.getNavController()
                    .show(screen, News, 12)
        }

        override fun onSelectionReset() {
            pushViewModel.selectedEntry = null
        }

        override fun onEntriesAdded(entries: ArrayList<*>) {
            applySubscriptionList(entries)
        }

        override fun onItemEdit(data: Any?) {
            val entry = data as RssFeed
        }

        override fun onItemClick(data: Any?) {
            val entry = data as RssFeed
        }

        override fun onItemDelete(data: Any?) {
            val entry = data as RssFeed
            val deletionMessage = getString(R.string.haf_text_push_delete_abo)
            val channel = entry.channel
            handler.post(DeleteRssAction(this@PushCenterFragment, deletionMessage, channel, 1))
        }

        override fun onItemOptions(data: Any?) {
            val entry = data as RssFeed
        }

        override fun onItemShow(data: Any?) {
            val entry = data as RssFeed
            val navigation = this@PushCenterFragment.getNavController()
            val channelId = entry.channel.id
            val screen = NewsFeedScreen()
            // The channel id travels in the screen arguments under
            // NewsFeedScreen.EXTRA_CHANNEL_ID.
            val arguments = Bundle()
            arguments.putString(
                    "NewsFeedScreen.EXTRA_CHANNEL_ID",
                    channelId
            )
            screen.arguments = arguments
            navigation.show(screen, null, 7)
        }
    }

    /**
     * Base for the sections whose items are PushEventGroup. Click, delete, show, options,
     * selection reset, entries added and section activation are final here and act on the group's
     * abo, so subclasses only supply onItemEdit and may extend onAddClick.
     */
    abstract inner class SubscriptionHandler : SectionAdapterItem.SectionCallbacks {
        val pushCenterFragment get() = this@PushCenterFragment

        /**
         * Click and show both build a SubscriptionDialog for the group's abo: click calls show
         * with a FragmentNavigationCallback, and show calls open with the nav controller.
         */
        final override fun onItemClick(data: Any?) {
            val group = data as PushEventGroup
            val subscriptionDialog = SubscriptionDialog(group.abo, null)
            subscriptionDialog.show(
                    requireContext(),
                    FragmentNavigationCallback(this, subscriptionDialog)
            )
        }

        final override fun onItemDelete(data: Any?) {
            val abo = data as PushEventGroup
            val deletionMessage: String = requireActivity().getString(R.string.haf_text_push_delete_abo)
            val subscription = abo.abo
            handler.post(DeleteSubscriptionAction(this@PushCenterFragment, deletionMessage, subscription))
        }

        final override fun onEntriesAdded(entries: ArrayList<*>) {
            applySubscriptionList(entries)
        }

        final override fun onSelectionReset() {
            pushViewModel.selectedEntry = null
        }

        /**
         * Left open so subclasses can add tracking before calling it.
         */
        override fun onAddClick() {
            AddAlarmScreen.Builder().navigate(this@PushCenterFragment.getNavController())
        }

        final override fun onSectionActive(list: SectionAdapterItem<*>) {
            clearOtherSections(this@PushCenterFragment, list)
        }

        final override fun onItemShow(data: Any?) {
            val group = data as PushEventGroup
            val dialog = SubscriptionDialog(group.abo, null)
            dialog.open(requireActivity(), this@PushCenterFragment.getNavController())
        }

        final override fun onItemOptions(data: Any?) {
            val subscription = (data as PushEventGroup).abo
            runAction(SubscriptionOptionsAction(this@PushCenterFragment, subscription))
        }
    }

    /**
     * Region items are edited through EditRegionAction; adding uses the inherited AddAlarmScreen
     * navigation.
     */
    inner class RegionHandler : SubscriptionHandler() {
        override fun onItemEdit(data: Any?) {
            val entry = (data as PushEventGroup).abo
            runAction(EditRegionAction(this@PushCenterFragment, entry))
        }
    }

    /**
     * Progress listener for item loading. Success or failure hides the progress dialog, failure
     * also shows the message as a toast, and onStarted posts StartLoadingAction with this
     * listener. Cancelling the dialog cancels the view model's item loader job.
     */
    inner class ItemLoadingDialog : DialogInterface.OnCancelListener, ProgressListener {
        override fun onSuccess() {
            hideProgressDialog()
        }

        override fun onFailure(message: CharSequence?) {
            hideProgressDialog()
            UiUtils.showToast(context, message)
        }

        override fun onStarted() {
            handler.post(StartLoadingAction(2, this@PushCenterFragment, this))
        }

        override fun onCancel(di: DialogInterface) {
            val itemLoader = pushViewModel.itemLoader.value
            itemLoader.loadJob.cancel()
            hideProgressDialog()
        }
    }

    /**
     * Same as ItemLoadingDialog but for connection loading; cancelling stops
     * pushViewModel.connectionJob only when one is set.
     */
    inner class ConnectionLoadDialog : DialogInterface.OnCancelListener, ProgressListener {
        override fun onSuccess() {
            hideProgressDialog()
        }

        override fun onFailure(message: CharSequence?) {
            hideProgressDialog()
            UiUtils.showToast(context, message)
        }

        override fun onStarted() {
            handler.post(StartLoadingAction(2, this@PushCenterFragment, this@ConnectionLoadDialog))
        }

        override fun onCancel(di: DialogInterface) {
            val job = pushViewModel.connectionJob
            job?.cancel(null)
            hideProgressDialog()
        }
    }

    /**
     * Receives the result of the AlternativesLoader started from a reminder's onItemShow; both
     * outcomes hide the progress dialog first.
     */
    inner class ConnectionLoadListener : AlternativesLoader.Listener {
        override fun onConnectionFound(connection: Connection, requestParams: ConnectionRequest?) {
            hideProgressDialog()
            val activity = requireActivity()
            val args = Bundle()
            // Request parameters are stored only when present, under the details requestParams
            // key.
            if (requestParams != null) {
                putRequestParams(args, "de.talnolor.arguments.details.requestParams", requestParams)
            }
            val detailScreen = ConnectionDetailsScreen()
            detailScreen.arguments = args
            if (activity != null && connection != null) {
                // The connection is selected in a ConnectionOverviewViewModel created for the
                // activity and the detail screen before that screen is shown.
                ConnectionOverviewViewModel.createViewModel(activity, detailScreen, null)
                        .selectConnection(null, connection)
            }
            this@PushCenterFragment.getNavController().show(detailScreen, Push, 7)
        }

        override fun onNotFound() {
            hideProgressDialog()
            UiUtils.showToast(context, resources.getString(R.string.haf_push_load_failed))
        }
    }

    companion object {
        /**
         * The number passed to the single-push section.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Clears the push and reminder sections except for the one which is passed in as "exception".
         *
         * @param exception A section object that should not be cleared.
         */
        @JvmStatic
        fun clearOtherSections(hp: PushCenterFragment, exception: SectionAdapterItem<*>) {
            // Each of the five sections other than exception is cleared; rssSection is never
            // touched. With journeySection as exception, the single, interval, region and reminder
            // sections are cleared.
            if (hp.singlePushSection !== exception) {
                hp.singlePushSection.clear()
            }
            if (hp.intervalPushSection !== exception) {
                hp.intervalPushSection.clear()
            }
            if (hp.regionSection !== exception) {
                hp.regionSection.clear()
            }
            if (hp.journeySection !== exception) {
                hp.journeySection.clear()
            }
            if (hp.reminderSection !== exception) {
                hp.reminderSection.clear()
            }
        }
    }

    /**
     * Tracks the press, then uses the inherited AddAlarmScreen navigation; edits run
     * EditAlarmAction.
     */
    inner class TripAlarmHandler : SubscriptionHandler() {
        override fun onAddClick() {
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed")
            super.onAddClick()
        }

        override fun onItemEdit(data: Any?) {
            val entry = (data as PushEventGroup).abo
            runAction(EditAlarmAction(1, this@PushCenterFragment, entry))
        }
    }

    /**
     * Like TripAlarmHandler, but with its own tracking event and EditCommuterAlarmAction for
     * edits.
     */
    inner class CommuterAlarmHandler : SubscriptionHandler() {
        override fun onAddClick() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed")
            super.onAddClick()
        }

        override fun onItemEdit(data: Any?) {
            val entry = (data as PushEventGroup).abo
            runAction(EditCommuterAlarmAction(1, this@PushCenterFragment, entry))
        }
    }

    /**
     * Uses EditAlarmAction like TripAlarmHandler, with no tracking on add.
     */
    inner class JourneyAlarmHandler : SubscriptionHandler() {
        override fun onItemEdit(data: Any?) {
            val entry = (data as PushEventGroup).abo
            runAction(EditAlarmAction(1, this@PushCenterFragment, entry))
        }
    }
}
