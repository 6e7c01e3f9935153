/*
 * Shows the results of a connection search as a grouped, selectable list, with menu actions,
 * push-subscription controls, group tabs and sort controls around it. The arguments written by
 * createArguments are read lazily into the request, the offline flag and the abo settings.
 * onViewCreated binds the views to LiveData from an overview view model and a push view model,
 * then starts a search only if the model holds no request yet. When the selected group changes,
 * the adapter's items are rebuilt and the old selection observers are removed before new ones are
 * added. cachedRequestParams mirrors the model's latest request and takes precedence over the
 * arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.content.pm.ShortcutManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R
import de.talnolor.app.ConnectionGroupStates
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopeStore
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.history.History
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionSortDropdownLayout
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.PushUtils
import de.talnolor.utils.RecyclerViewDecorations
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import java.util.Collections
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import de.talnolor.utils.CurrentPositionResolver

/**
 * State comes from two places: lazy fields read once from the arguments, and observers tied to
 * viewLifecycleOwner, which are registered again each time the view is created.
 */
class ConnectionOverviewScreen : BaseScreenFragment() {
    // Looks up the device position for a search from the current position; it goes on once the
    // location permission is answered.
    private var positionResolver: CurrentPositionResolver? = null

    /**
     * Permission answers go to the resolver only when one was created. Otherwise the safe call
     * drops them.
     */
    override fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        positionResolver?.onPermissionStateChange(permissionResult)
    }

    /**
     * Created on first access through the factory, using the activity and this fragment. That
     * access needs an attached activity.
     */
    private val overviewModelLazy: ConnectionOverviewViewModel by lazy {
        ConnectionOverviewViewModel.Factory.createViewModel(requireActivity(), this, null)
    }
    /**
     * Parses the string that createArguments stored with serialize2(0). The cast throws if the
     * parsed request is not a ConnectionRequest. The lazy instance is later changed in place, when
     * its startLocation is set.
     */
    private val requestParams: ConnectionRequest by lazy {
        Request.deserialize(requireArguments().getString("request_params")) as ConnectionRequest
    }
    private val offlineFlag: Boolean by lazy {
        requireArguments().getBoolean("offline", false)
    }
    /**
     * Read through a safe call, so missing arguments give null instead of throwing.
     */
    private val aboIdLazy: String? by lazy {
        arguments?.getString("de.talnolor.arguments.overview.ABO_ID")
    }
    /**
     * If the arguments or the key are missing, this is false and the interval button is allowed.
     */
    private val hideAboButtonLazy: Boolean by lazy {
        arguments?.getBoolean("de.talnolor.arguments.overview.HIDE_ABO_BUTTON") ?: false
    }
    /**
     * The model is kept in the store returned by scopeStore() and built with the activity's
     * default factory.
     */
    private val pushModelLazy: PushEditViewModel by createViewModelLazy(
        PushEditViewModel::class,
        { scopeStore() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Set by the requestParamsData observer. It stays null until the model emits a non-null
     * request.
     */
    private var cachedRequestParams: ConnectionRequest? = null;

    /**
     * Prefers the model's current request over the one in the arguments. Its target location
     * becomes the destination in the request info.
     */
    override fun createRequestInfo(): TrmRequestInfo {
        val rp = cachedRequestParams ?: requestParams
        return TrmRequestInfo(
            2,
            TrmLocationType.DESTINATION, rp.targetLocation
        )
    }

    companion object Arguments {
        /**
         * The keys must match the ones read by the lazy fields and by the hide_header check. A
         * null abo stores a null id, so getAboId returns null.
         */
        fun createArguments(
            requestParams: ConnectionRequest,
            offline: Boolean,
            hideHeader: Boolean,
            abo: IntervalPushAbo?,
            hideAboButton: Boolean,
            enableGroups: Boolean
        ): Bundle {
            return bundleOf(
                "request_params" to requestParams.serialize2(0),
                "offline" to offline,
                "hide_header" to hideHeader,
                "de.talnolor.arguments.overview.ABO_ID" to abo?.id,
                "de.talnolor.arguments.overview.HIDE_ABO_BUTTON" to hideAboButton,
                "de.talnolor.planner.overview.enable_groups" to enableGroups
            )
        }
    }

    /**
     * Stays null unless pinned shortcuts are supported and HOMESCREEN_SHORTCUT is enabled.
     */
    private var shortcutAction: SimpleMenuAction? = null

    /**
     * Readable from outside but set only here. It stays null in offline mode or when refresh is
     * disabled.
     */
    var refreshMenuAction: MenuAction? = null
        private set

    /**
     * The message depends on the flag. coroutineScope suspends until PauseTodayAction and any
     * children in that scope finish. Only then is the abo reloaded, so pausedToday reflects the
     * new state. The reload is skipped when no abo has been loaded.
     */
    private suspend fun setPushPaused(paused: Boolean) {
        val message = requireContext().getString(
            if (paused) R.string.haf_push_ov_pausetoday else R.string.haf_push_ov_resumetoday
        )
        coroutineScope {
            PauseTodayAction(this@ConnectionOverviewScreen, paused, message).run()
        }
        getPushModel().aboSource.value?.id?.let { id ->
            getPushModel().loadAbo(id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, which is what onCreateView expects.
        val view = inflater.inflate(R.layout.haf_screen_connection_overview, container, false)
        setTitle(R.string.haf_title_conn_overview)
        return view
    }

    override fun onResume() {
        // The screen name depends on whether an abo id was passed.
        super.onResume()
        Webbug.trackScreen(
            requireActivity(),
            if (getAboId() == null) "tripplanner-overview" else "commuteralarm-trip-overview"
        )

        // Sends one event per child group id in the config. A null expansion state counts as
        // closed. associate keeps the last value for a duplicate id, so each distinct id is sent
        // once.
        if (!getOverviewModel().isGroupsEnabled) {
            GroupConfigProvider.instance.getConfig().groups
                .flatMap { it.children }
                .associate { it.id to (ConnectionGroupStates.getInstance().isExpanded(it.id) ?: false) }
                .forEach { (groupId, isOpen) -> Webbug.trackEvent("tripplanner-overview-subcluster-*", groupId, Webbug.Parameter("state", if (isOpen) "opened" else "closed")) }
        }

        ScreenVisitCounter.getInstance(requireContext()).onScreenVisible(2);
    }

    /**
     * Menu actions, headers and observers are set up first. The search is started near the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // addAbo is true only when an abo id was passed. Booking selections are answered by the
        // overview model.
        val connectionListAdapter = ConnectionGroupAdapter(
            requireContext(), getOverviewModel(), viewLifecycleOwner,
            addAbo = getAboId() != null,
            refresh = { refreshConnections() },
            bookingSelectionListener = { buchungszeuge, connInfo ->
                getOverviewModel().getConnectionSelectionState(buchungszeuge, connInfo)
            }
        )

        optionsMenuEnabled = true

        // Refresh button
        if (MainConfig.instance.connectionMode != MainConfig.ConnectionMode.OFFLINE && MainConfig.instance.isRefreshEnabled()) {
            // The refresh action and ButtonEnabledToggle follow loading. A null loading value is
            // passed to the toggle as false.
            refreshMenuAction =
                addMenuAction(RefreshMenuAction(0) { refreshConnections() })

            val toggle = ButtonEnabledToggle(this)
            getOverviewModel().loading.observe(viewLifecycleOwner) { isLoading -> toggle(isLoading == true) }
        }

        // Add shortcut button
        val config = MainConfig.instance
        // The shortcut item hides itself when the request has a requestContext. When the view is
        // first created, cachedRequestParams is still null here, because its observer is
        // registered further down, so the item starts visible.
        if (context!!.getSystemService(ShortcutManager::class.java)
                .isRequestPinShortcutSupported && config.getBoolean(
                "HOMESCREEN_SHORTCUT", false
            )
        ) {
            shortcutAction = addSimpleMenuAction(
                R.string.haf_shortcut_menu_item,
                0,
                15
            ) { ShortcutHelper.create(this) }.apply {
                setShowAsActionIfRoom(false)
                setVisible(cachedRequestParams?.requestContext == null)
            }
        }

        if (config.getBoolean("PERL_PENALTY_EDITOR_ENABLED", false)) {
            // When tapped, this only makes the adapter rebind all of its rows.
            addSimpleMenuAction(
                0,
                R.drawable.haf_ic_edit_push,
                20
            ) {
                connectionListAdapter.notifyDataSetChanged()
            }
        }

        // The search's connections on the map, listed below it (ConnectionListPresenter).
        addSimpleMenuAction(R.string.haf_show_map, 0, 25) {
            // The request value can be null if no search has produced one yet.
            showConnectionsOnMap(getNavController(), this, getOverviewModel().connections, getOverviewModel().requestParamsData.value)
        }

        val headerView: View? = view.findViewById(R.id.layout_connection_list_header)
        if (headerView != null) {
            // A missing hide_header key reads as false, so the header is shown.
            ViewUtils.setVisible(headerView, !requireArguments().getBoolean("hide_header"))
        }

        val summaryHeader =
            view.findViewById<ConnectionOverviewHeaderView>(R.id.connection_overview_summary_header)
        // Keeps cachedRequestParams in step with every non-null request the model emits.
        getOverviewModel().requestParamsData.observeNonNull(viewLifecycleOwner) { params ->
            cachedRequestParams = params
        }

        getOverviewModel().headerData.observeNonNull(viewLifecycleOwner) { header ->
            summaryHeader?.setHeader(header)
        }

        // Loading the abo feeds aboSource and pausedToday, which drive the views below.
        getAboId()?.let {
            getPushModel().loadAbo(it)
        }

        // Collects the labels of the possible flag options whose flags are all active, joined with
        // ", ". Example: active {A,B} and options X{A}, Y{A,B}, Z{C} give "X, Y". An option with
        // no flags always matches. The field is hidden when nothing matches.
        view.findViewById<OptionDescriptionView>(R.id.flag_description)?.let { flagDescriptionField ->
            getPushModel().activeFlags.observe(viewLifecycleOwner) { flags ->
                val possibelFlags = Collections.unmodifiableList(getPushModel().possibleFlags)
                val descriptionBuilder = StringBuilder()
                possibelFlags.forEach { flag ->
                    if (flags.containsAll(flag.flags)) {
                        if (descriptionBuilder.isNotEmpty()) {
                            descriptionBuilder.append(", ")
                        }
                        descriptionBuilder.append(flag.label)
                    }
                }

                val descriptionText = descriptionBuilder.toString()
                flagDescriptionField.visibility = if (descriptionText.isNotEmpty()) View.VISIBLE else View.GONE
                flagDescriptionField.setDescriptionText(descriptionText)
            }
        }

        view.findViewById<TextView>(R.id.text_intervall)?.let { textIntervall ->
            getPushModel().aboSource.observe(viewLifecycleOwner) {
                // The interval text is visible only while an abo is loaded. A null abo leaves the
                // previous text in place but hides it.
                textIntervall.visibility = if (it != null) View.VISIBLE else View.GONE

                it?.let {
                    textIntervall.text = PushUtils.getAddInfo(requireContext(), it)
                }
            }
        }

        view.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.let { switchPushPauseToday ->
            switchPushPauseToday.visibility = if (getAboId() != null) View.VISIBLE else View.GONE
            getPushModel().pausedToday.observe(viewLifecycleOwner) { isPushPaused ->
                switchPushPauseToday.visibility = if (isPushPaused != null) View.VISIBLE else View.GONE
                // Only a value of true checks the switch, so null and false both leave it
                // unchecked.
                switchPushPauseToday.isChecked = (isPushPaused == true)
            }

            // isChecked is read after the click has toggled it, so it is the state the user just
            // chose. lifecycleScope cancels the call if the fragment is destroyed.
            switchPushPauseToday.setOnClickListener {
                lifecycleScope.launch {
                    setPushPaused(switchPushPauseToday.isChecked)
                }
            }
        }

        view.findViewById<Button>(R.id.button_push_interval_setup)?.let { pushIntervalSetupButton ->
            // Only shown if enabled in the config, not hidden by the arguments and no abo is active
            if (MainConfig.instance.isFeatureEnabled(2)
                && MainConfig.instance.getBoolean(
                    "PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW",
                    false
                )
                && !hideAboButtonLazy
                && getAboId() == null
            ) {
                // If any condition above fails, no observer is added and the button keeps the
                // visibility set in its layout. The click listener below is attached either way.
                getOverviewModel().intervalPushAvailable.observe(viewLifecycleOwner) {
                    pushIntervalSetupButton.visibility =
                        if (it) View.VISIBLE else View.GONE
                    pushIntervalSetupButton.isEnabled = it
                }
            }

            pushIntervalSetupButton.setOnClickListener {
                PushIntervalSetup.open(this)
            }
        }

        // observeEvent handles each push-setup event once, then opens the setup screen.
        getOverviewModel().pushSetupEvent.observeEvent(viewLifecycleOwner) {
            ConnectionOverviewNavigation.open(this)
        }

        // Group tabs appear only in group mode 2 and when there are at least two groups. Null
        // group ids are skipped.
        val tabs = getOverviewModel().groupIds
        if (MainConfig.instance.getConnectionGroupMode() == 2 && tabs.size > 1) {
            val groupsAdapter = ConnectionGroupSelector(requireContext(), getOverviewModel(), viewLifecycleOwner).apply {
                tabs.forEach { tab ->
                    tab?.let { addTab(it) }
                }
            }

            val maxColumns = groupsAdapter.columnCount
            val hasMultiLineLabels = requireContext().resources.getBoolean(R.bool.haf_connection_group_icon_over_text)
            val isForceDividers = requireContext().resources.getBoolean(R.bool.haf_connection_group_force_dividers)
            val dividerSize = requireContext().resources.getDimensionPixelSize(R.dimen.haf_divider_normal)
            // With labels above icons and dividers not forced, the first spacing given to the grid
            // decoration is 0. The second spacing keeps dividerSize.
            val gridDividerSize = if (hasMultiLineLabels && !isForceDividers) {
                0
            } else {
                dividerSize
            }

            view.findViewById<RecyclerView>(R.id.connection_group_toggle_layout)?.let { toggleLayout ->
                val lm = GridLayoutManager(toggleLayout.context, groupsAdapter.columnCount)
                toggleLayout.layoutManager = lm
                toggleLayout.adapter = groupsAdapter.getAdapterForGroupDisplay()
                toggleLayout.visibility = View.VISIBLE

                toggleLayout.addItemDecoration(RecyclerViewDecorations.GridSpacesItemDecoration(maxColumns, gridDividerSize, dividerSize, AppUtils.isRtl(requireContext())))
            }

            // The background view dismisses the group list when tapped. It is also passed to the
            // expand listener.
            val listClickTarget: View? = view.findViewById<View>(R.id.opts_blackbg)?.apply {
                setOnClickListener(GroupListDismissListener(groupsAdapter))
            }

            view.findViewById<RecyclerView>(R.id.connection_group_list_layout)?.let { listLayout ->
                listLayout.addItemDecoration(DrawableDividerDecoration(R.drawable.haf_divider, listLayout.context))
                listLayout.adapter = groupsAdapter.getAdapterForGroupContentDisplay()

                groupsAdapter.getAdapterForGroupDisplay().groupClickListener = GroupExpandClickListener(listLayout, listClickTarget, this, view)
            }
        }

        val selectedGroupLabel = view.findViewById<TextView>(R.id.text_selected_connection_group)

        // The list is rebuilt only when the selected group id differs from the adapter's current
        // group. The selection sync, label and TRM steps below run on every emission.
        getOverviewModel().groupSelection.observe(viewLifecycleOwner) { result ->
            result?.also {
                val groupFriendlyName = result.groupId

                if (connectionListAdapter.currentGroup?.id != groupFriendlyName) {
                    // The selected group changed, so first remove all state observers and all items
                    connectionListAdapter.run {
                        // Old observers are detached before the items are cleared, so callbacks
                        // from the previous group cannot reach the new items.
                        connectionStateObservers.forEach { (connId, stateObserver) ->
                            overviewViewModel.selectionState(connId).removeObserver(stateObserver)
                        }
                        connectionStateObservers.clear()
                        val currGroupId = currentGroup?.id
                        val currSelectionObserver = selectionObserver
                        if (currGroupId != null && currSelectionObserver != null) {
                            overviewViewModel.groupData(currGroupId).removeObserver(currSelectionObserver)
                        }
                        items.clear()

                        // Then fill in the new group
                        val groupItem = GroupItem(groupFriendlyName)
                        groupItem.setSelected(true)
                        val groupHeaderItem = GroupItem(groupFriendlyName)
                        groupItem.addChild(groupHeaderItem)
                        items.add(groupHeaderItem)
                        headerItem = groupHeaderItem
                        items.add(groupItem)

                        // Now add all connections to the list and the parent group
                        result.entries.forEach { connectionsInResult ->
                            val connectionItemTemp = ConnectionItem(connectionsInResult)
                            items.add(connectionItemTemp)
                            groupItem.addChild(connectionItemTemp)
                        }

                        // Add the summary view at the end
                        footerItem = FooterItem(groupFriendlyName).also {
                            groupItem.addChild(it)
                        }

                        notifyGroupData(groupItem)
                        // The metrics are not a group's own: the observers added for the previous group go first.
                        overviewViewModel.groupMetrics.removeObservers(lifecycleOwner)
                        overviewViewModel.selectedGroupMetrics.removeObservers(lifecycleOwner)
                        overviewViewModel.groupMetrics.observe(lifecycleOwner) { onGroupMetricsChanged(it) }
                        overviewViewModel.selectedGroupMetrics.observe(lifecycleOwner) { onSelectedGroupMetricsChanged(it) }
                        // Set after the new observers are in place, so the id comparison on the
                        // next emission sees the new group.
                        currentGroup = groupItem

                        // Observe the selection state of the group and of every element in it
                        val groupStateData = overviewViewModel.selectionState(groupFriendlyName)
                        val groupStateObserver = SelectionStateObserver(this, groupFriendlyName)
                        connectionStateObservers[groupFriendlyName] = groupStateObserver
                        groupStateData.observe(lifecycleOwner, groupStateObserver)
                        result.entries.forEach { conn ->
                            val connStateData = overviewViewModel.selectionState(conn.id)
                            val connStateObserver = SelectionStateObserver(this, conn.id)
                            connectionStateObservers[conn.id] = connStateObserver
                            connStateData.observe(lifecycleOwner, connStateObserver)
                        }

                        val groupDataLive = overviewViewModel.groupData(groupFriendlyName)
                        // Stored so the next rebuild can remove it from groupData of this group.
                        selectionObserver = ChangeListener3(1, this)
                        groupDataLive.observe(lifecycleOwner, selectionObserver!!)
                    }
                }

                // Update the selection state of every entry
                result.entries.forEach { conn ->
                    connectionListAdapter.items.firstOrNull { item ->
                        item.id == conn.id
                    }?.setSelected(conn.selected)
                }

                if (MainConfig.instance.getBoolean(
                        "OVERVIEW_SHOW_SELECTED_GROUP_NAME",
                        false
                    )
                ) {
                    // The group title is shown only when OVERVIEW_SHOW_SELECTED_GROUP_NAME is
                    // enabled.
                    ViewUtils.setTextAndVisibility(selectedGroupLabel, result.title)
                }

                // Pass the selected connection cluster to TRM
                TrmHelper.getService()?.setTempParam("haf_con_cluster", groupFriendlyName)
                // Flags that the parameters changed, then refreshState updates the screen.
                TrmHelper.paramsChanged = true
                refreshState()
            }
        }

        // Sort controls need the config flag and more than one sort mode.
        if (MainConfig.instance.getBoolean(
                "OVERVIEW_SHOW_SORT_BUTTONS",
                false
            ) && getOverviewModel().sortConfig.sortModes.size > 1
        ) {
            // Sort options
            val stub = view.findViewById<ViewStub>(R.id.stub_sort_options_layout)
            // Hidden first. Inflating the stub below replaces it with the chosen layout.
            stub.visibility = View.GONE

            // An unknown config value is logged and falls back to MENU.
            val mode = try {
                MainConfig.OverviewSortLayoutMode.valueOf(
                    MainConfig.instance.getString(
                        "OVERVIEW_SORT_LAYOUT_MODE",
                        "MENU"
                    )
                )
            } catch (e: Exception) {
                Log.e("Config", "Illegal value for OVERVIEW_SORT_LAYOUT_MODE", e)
                MainConfig.OverviewSortLayoutMode.MENU
            }

            // Buttons are used only when the number of modes is within the limit. Example: 4 modes
            // with the default limit of 3 gives the dropdown.
            if (mode == MainConfig.OverviewSortLayoutMode.BUTTONS
                && getOverviewModel().sortConfig.sortModes.size <= MainConfig.instance.getInt(
                    "OVERVIEW_SORT_MAX_BUTTONS_COUNT", 3
                )) {
                stub.layoutResource = R.layout.haf_connection_sort_buttons_layout
                (stub.inflate() as ConnectionSortButtonsLayout).setViewModel(
                    getOverviewModel(),
                    viewLifecycleOwner
                )
            } else {
                stub.layoutResource = R.layout.haf_connection_sort_dropdown_layout
                (stub.inflate() as ConnectionSortDropdownLayout).setViewModel(
                    getOverviewModel(),
                    viewLifecycleOwner
                )
            }
        }

        val connectionList: RecyclerView? = view.findViewById(R.id.list_connection)
        if (connectionList != null) {
            connectionList.adapter = connectionListAdapter
        }

        // The progress view's visibility follows the loading LiveData.
        bindVisibility(view.findViewById(R.id.progress_planner_loading), getOverviewModel().loading)

        // Each search event opens the search screen once.
        getOverviewModel().searchEvent.observeEvent(viewLifecycleOwner) {
            ConnectionOverviewNavigation.search(this)
        }

        val swipeRefresh: BufferedSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefresh.setOnRefreshListener {
            refreshConnections()
        }
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        getOverviewModel().refreshing.observe(viewLifecycleOwner) { isShowing ->
            val shouldEnableSwipeRefresh = (isShowing || MainConfig.instance.isSwipeRefreshAlwaysEnabled())
            swipeRefresh.isEnabled =  shouldEnableSwipeRefresh
            swipeRefresh.pendingRefreshing = isShowing
            // The refreshing flag is written to pendingRefreshing at once but applied to the
            // spinner only after 100 ms, and the delayed task reads the latest pending value. So a
            // quick true/false toggle within that window ends in the last state instead of
            // flickering. Posted on the view, which holds it until attached (a recreated screen's
            // view has no handler yet).
            swipeRefresh.postDelayed({ swipeRefresh.isRefreshing = swipeRefresh.pendingRefreshing }, 100L)

            // Each emission announces loading or loaded to accessibility services.
            if (connectionList != null) {
                (if (isShowing) R.string.haf_descr_conn_loading else R.string.haf_descr_conn_loaded).let {
                    connectionList.announceForAccessibility(getString(it))
                }
            }
        }

        refreshState()

        // When the model already holds a request, no new search is started.
        if (getOverviewModel().requestParamsData.value == null) {
            val start = requestParams.startLocation
            // A search from the current position without its coordinates (as take me there starts
            // one) first asks the device where it is.
            if (start != null && start.type == 98 && start.geoPoint == null) {
                // Kept in positionResolver so onPermissionsResult can reach it. Once a location
                // arrives, it is written into the lazily held request before the search runs.
                // Errors are shown in a dialog.
                positionResolver = CurrentPositionResolver(requireActivity(), permissionsRequest, null, { location, _ ->
                    requestParams.startLocation = location
                    getOverviewModel().search(requestParams, offlineFlag)
                }, 0).setShowErrorDialog(true).also { it.startOnNewThread() }
            } else {
                getOverviewModel().search(requestParams, offlineFlag)
            }
        }

        // Only a request already present at this point is considered. It must also have no
        // contexts and requestType 0 to be added to the history.
        val currentParams = getOverviewModel().requestParamsData.value
        // Only plain requests without any extra context are added to the history
        if (currentParams != null && currentParams.requestContext == null && currentParams.extraContext == null && currentParams.requestType == 0) {
            History.add(currentParams)
        }

        // Every time loading turns false (null is ignored), a new coroutine calls reload.
        getOverviewModel().loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == false) {
                lifecycleScope.launch {
                    ConnectionOverviewNavigation.reload(this@ConnectionOverviewScreen)
                }
            }
        }
    }

    /**
     * Returns the abo id from the arguments, or null when none was passed.
     */
    fun getAboId(): String? = aboIdLazy

    fun getPushModel(): PushEditViewModel = pushModelLazy

    fun getOverviewModel(): ConnectionOverviewViewModel = overviewModelLazy

    /**
     * Every refresh source ends here: the menu action, the adapter callback and the swipe gesture.
     * Each one also sends a tracking event.
     */
    fun refreshConnections() {
        getOverviewModel().request(ShowAction.REFRESH, true)
        Webbug.trackEvent("tripplanner-request-triggered", Webbug.Parameter("type", "refresh"))
    }
}
