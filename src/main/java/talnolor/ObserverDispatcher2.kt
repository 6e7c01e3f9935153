/*
 * Routes each value observed from LiveData by the integer kind. Kind 0 shows a connection list
 * through its presenter, kind 1 shows a toast for a ticket list error, kind 2 applies a connection
 * group item to the connection details screen, and any other kind passes text to LocationView.
 * Kind 2 stores group data and the request, sets the connection, may start a tariff refresh,
 * rebuilds the adapter rows when the connection changes, refreshes the panels, starts enrichment,
 * may reload, and then shows either a swipe pager over the group or a single header. Casts are
 * unchecked, so a target or value of the wrong type throws ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import android.content.Context
import android.util.Log
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.data.history.History
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync
import de.talnolor.utils.isItTrue
import java.io.IOException

// Forwards observed values to one of several targets, selected by kind
class ObserverDispatcher2(val kind: Int, val target: Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The presenter first converts the raw list and then shows its own result.
            0 -> (target as ConnectionListPresenter).let { it.show(it.convert(value as List<Connection>)) }
            1 -> (target as TicketListFragment).let { fragment ->
                val throwable = value as Throwable
                // An IOException counts as being offline and gets a fixed message; any other
                // throwable is formatted for display.
                UiUtils.showToast(fragment.requireContext(), if (throwable is IOException) fragment.getString(R.string.haf_ticket_list_offline) else ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), throwable))
            }
            2 -> (target as ConnectionDetailsScreen).let { connectionDetailsScreen ->
                val connectionGroupItem = value as ConnectionGroupItem?
                if (connectionGroupItem != null) {
                    val connectionData = connectionGroupItem.groupInfo
                    // The timestamp is taken only from the first non-null group data; later
                    // deliveries leave it unchanged.
                    if (connectionData != null && connectionDetailsScreen.requestTimestamp == null) {
                        connectionDetailsScreen.requestTimestamp = connectionData.requestTimestamp()
                    }
                    // data is replaced even with null, which clears earlier group data, but
                    // request is replaced only when new data exists.
                    connectionDetailsScreen.state.data = connectionData
                    if (connectionData != null) {
                        connectionDetailsScreen.state.request = connectionData.getRequestParams()
                    }
                    // The connection request is built once: from the group request if present,
                    // otherwise from the connection's endpoints with origin passed first and
                    // destination second, otherwise it stays null.
                    if (connectionDetailsScreen.connectionRequest == null) {
                        connectionDetailsScreen.connectionRequest = if (connectionData != null) ConnectionRequest(connectionData.getRequestParams()) else if (connectionGroupItem.connection != null) ConnectionRequest(connectionGroupItem.connection.origin.location, connectionGroupItem.connection.destination.location, null) else null
                    }
                    val connection = connectionGroupItem.connection
                    connectionDetailsScreen.setConnection(connection)

                    // The refresh indicator stops once a tariff is present or the tariff data has
                    // been updated; otherwise it keeps running while the tariff loads.
                    if (connection.tariff != null || connection.isTariffDataUpdated) {
                        connectionDetailsScreen.setRefreshing(false)
                    }
                    if (connection.tariff?.showTariffInfoBoxesInDetails == true) {
                        // valueOf throws for any name that is not an enum constant; that exception
                        // and any other from reading the config are logged and fall back to OFF,
                        // so bad config never breaks this observer.
                        val tariffRefreshMode = try {
                            MainConfig.TariffRefreshMode.valueOf(MainConfig.instance.getString("TARIFF_REFRESH_MODE"))
                        } catch (e: Exception) {
                            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e)
                            MainConfig.TariffRefreshMode.OFF
                        }
                        // Only CON_DETAILS starts a tariff update, and it runs through the view
                        // model request tracked by its refreshing state.
                        if (tariffRefreshMode === MainConfig.TariffRefreshMode.CON_DETAILS) {
                            val viewModel = connectionDetailsScreen.viewModel
                            viewModel.request(viewModel.refreshing) { updateTariffs(connection) }
                        }
                    }
                    connectionDetailsScreen.adapter?.let { adapter ->
                        if (adapter.dataSource !== connection) {
                            adapter.dataSource = connection
                            val perlUpdater = adapter.perlUpdater
                            perlUpdater.setConnection(connection)
                            val viewList = adapter.views
                            // The view list is emptied first, and each section then appends its
                            // rows in order, so positions follow section order.
                            viewList.clear()
                            var i = 0
                            while (i < adapter.dataSource!!.sectionCount) {
                                val section = adapter.dataSource!!.getSection(i)
                                // Sections whose isCancelled is true get a start stop, an open
                                // stops view, an intermediate stop, and possibly a change line.
                                if (section.isCancelled) {
                                    adapter.addStartStop(viewList, section, i)
                                    val expandView = ExpandView(adapter.activity)
                                    expandView.initiallyOpen = true
                                    expandView.prepare()
                                    val stopsSectionController = StopsSectionController(adapter.activity, adapter.dataSource!!, i, adapter.perlUpdater, adapter.ProductLineCallback(adapter.dataSource!!, i), adapter.provider)
                                    expandView.controller = stopsSectionController
                                    expandView.bind()
                                    val stopsToggle = StopsToggle(stopsSectionController)
                                    // The toggle is added only when the list does not already
                                    // contain it.
                                    if (!expandView.listeners.contains(stopsToggle)) {
                                        expandView.listeners.add(stopsToggle)
                                    }
                                    // The expand icon is removed (-1) when the stop count under
                                    // the configured maximum is at most 1 and no section details
                                    // are visible. For example, a count of 1 with no visible
                                    // details gives -1, and a count of 3 gives the expand icon.
                                    stopsSectionController.commandView.setRightCommandButtonIcon(if (TimeUtils.stopCount(section.location, MainConfig.instance.maxStops()) <= 1 && !stopsSectionController.commandView.hasVisibleSectionDetails()) -1 else R.drawable.haf_ic_expand)
                                    stopsSectionController.commandView.setRightCommandButtonDescription(adapter.activity.getString(R.string.haf_descr_stops_show))
                                    val expandIconListener = ExpandIconListener(expandView, section)
                                    expandIconListener.showDescriptionRes = R.string.haf_descr_stops_show
                                    expandIconListener.hideDescriptionRes = R.string.haf_descr_stops_hide
                                    stopsSectionController.commandView.setRightCommandButtonListener(expandIconListener)
                                    expandView.setTag(section)
                                    viewList.add(expandView)
                                    adapter.addIntermediateStop(viewList, section, i)
                                    // The bound check keeps getSection(i + 1) inside the list. A
                                    // change line is added only between two consecutive cancelled
                                    // sections; if sections 2 and 3 both match, it follows the
                                    // rows of section 2.
                                    if (i < adapter.dataSource!!.sectionCount - 1 && adapter.dataSource!!.getSection(i).isCancelled && adapter.dataSource!!.getSection(i + 1).isCancelled) {
                                        val styledLineResourceProvider = StyledLineResourceProvider.forChange(adapter.activity)
                                        val changeLineView = ChangeLineView(adapter.activity)
                                        val perlChangeLine = PerlChangeLine(true, styledLineResourceProvider)
                                        viewList.add(changeLineView)
                                        changeLineView.perlBinder.bind(perlChangeLine, adapter.provider)
                                        perlUpdater.addPerl(perlChangeLine)
                                    }
                                } else {
                                    val context: Context = adapter.activity
                                    // Every other section, walk or ride, gets its row here.
                                    var addStart = true
                                    // Walks back past walk sections to the nearest section that is
                                    // not a walk. The start stop is left out when that section is
                                    // JOURNEY or CHECKIN, or when the current section is CHECKOUT.
                                    // Example: for sections [JOURNEY, walk, current] at i = 2, j =
                                    // 1 is a walk, j = 0 is JOURNEY, so addStart becomes false.
                                    // When i = 0 or only walks come before, the start stop is
                                    // added and the CHECKOUT test is never reached.
                                    if (i != 0) {
                                        var j = i - 1
                                        while (true) {
                                            if (j < 0) break
                                            val conSection = adapter.dataSource!!.getSection(j)
                                            if (!conSection.isWalk) {
                                                addStart = !(conSection.type === ConSectionType.JOURNEY || conSection.type === ConSectionType.CHECKIN || section.type === ConSectionType.CHECKOUT)
                                                break
                                            }
                                            j--
                                        }
                                    }
                                    if (addStart) {
                                        adapter.addStartStop(viewList, section, i)
                                    }
                                    val expandView2 = ExpandView(context)
                                    val walkSectionController = WalkSectionController(adapter.activity, adapter.navigation, adapter.dataSource!!, i, adapter.perlUpdater, adapter.ProductLineCallback(adapter.dataSource!!, i), adapter.provider)
                                    expandView2.controller = walkSectionController
                                    expandView2.bind()
                                    val hasDetails = section.attributes.hasDetails()
                                    // Without details the title divider is never drawn and the
                                    // walk controller is disabled.
                                    if (!hasDetails) {
                                        expandView2.setTitleDividerMode(ExpandView.TitleDividerMode.NEVER)
                                    }
                                    walkSectionController.isWalkDisabled = !hasDetails
                                    var hasCommand = false
                                    // Check-in and check-out sections never get a command button.
                                    if (section.type === ConSectionType.CHECKIN || section.type === ConSectionType.CHECKOUT) {
                                        hasCommand = false
                                    } else if (hasDetails || walkSectionController.commandView.hasVisibleSectionDetails()) {
                                        walkSectionController.commandView.setRightCommandButtonIcon(R.drawable.haf_ic_expand)
                                        val walkToggle = WalkToggle(expandView2, section, WalkToggleCallback(adapter))
                                        walkToggle.showAllPolys = hasDetails
                                        walkToggle.showDescriptionResId = R.string.haf_descr_walk_show
                                        walkToggle.hideDescriptionResId = R.string.haf_descr_walk_hide
                                        walkSectionController.commandView.setRightCommandButtonListener(walkToggle)
                                        walkSectionController.commandView.setRightCommandButtonDescription(context.getString(R.string.haf_descr_walk_show))
                                        // Attributes are shown at once when the adapter already
                                        // shows all polylines.
                                        if (hasDetails && adapter.showAllPolys) {
                                            TravelAttributeHelper.show(section.attributes, expandView2.context, WalkAttributeClick(adapter, section), WalkAttributeDismiss(adapter))
                                        }
                                        hasCommand = true
                                    } else {
                                        // A partial section with nothing to expand still shows a
                                        // map icon, made non-clickable and without a background.
                                        if (section.isPartial) {
                                            walkSectionController.commandView.setRightCommandButtonIcon(R.drawable.haf_ic_map)
                                            walkSectionController.commandView.setRightCommandButtonClickable(false)
                                            walkSectionController.commandView.setRightCommandButtonBackground(null)
                                            walkSectionController.commandView.setRightCommandButtonDescription(context.getString(R.string.haf_descr_map_show))
                                        }
                                        hasCommand = false
                                    }
                                    // Auto-expands a connection with a single section when the
                                    // config flag (default true) is on, a command was set up and
                                    // the view is still closed. performClick runs the WalkToggle
                                    // attached above.
                                    if (MainConfig.instance.getBoolean("DETAILS_EXPAND_IV_CONNECTION", true) && adapter.dataSource!!.sectionCount == 1 && hasCommand && !expandView2.isExpanded) {
                                        val anchor = walkSectionController.commandView.rightActionButton
                                        anchor?.performClick()
                                    }
                                    walkSectionController.commandView.isClickable = false
                                    walkSectionController.commandView.setPreviewMapClickListener(adapter.MapPreviewListener(section))
                                    walkSectionController.commandView.setPreviewMapContentDescription(context.getString(R.string.haf_descr_map_walk_show))
                                    expandView2.setTag(section)
                                    viewList.add(expandView2)
                                    // In this branch the intermediate stop is added only after the
                                    // last section, whereas cancelled sections add one after each.
                                    if (i == adapter.dataSource!!.sectionCount - 1) {
                                        adapter.addIntermediateStop(viewList, section, i)
                                    }
                                }
                                i++
                            }
                            // Recoloring or disabling runs only after every perl for the rebuilt
                            // rows has been added to the updater.
                            if (adapter.recolorEnabled) {
                                perlUpdater.update()
                            } else {
                                perlUpdater.disableRecoloring()
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // Panels and views are refreshed on every delivery, even when the adapter rows
                    // were kept.
                    connectionDetailsScreen.primaryPanel.setConnection(connection)
                    connectionDetailsScreen.primaryPanel.refresh()
                    connectionDetailsScreen.secondaryPanel.setConnection(connection)
                    connectionDetailsScreen.secondaryPanel.refresh()
                    connectionDetailsScreen.refreshViews()
                    if (connectionDetailsScreen.enriched !== connection) {
                        val viewLifecycleOwner = connectionDetailsScreen.viewLifecycleOwner
                        if (connectionDetailsScreen.enrichScope != null) {
                            // Enrichment is started for each connection not yet asked for, the
                            // first one too, when a scope exists, and is tied to the view lifecycle.
                            awaitDeferred(enrichAsync(connection, connectionDetailsScreen.requireContext(), viewLifecycleOwner), EnrichedConnectionCallback(connectionDetailsScreen, connection), viewLifecycleOwner)
                            connectionDetailsScreen.enrichConnection(connection)
                        }
                    }
                    // A stored connection first takes its request timestamp from history, so the
                    // reload that may follow uses it; the reload happens only when the device is
                    // online.
                    if (isItTrue(connectionDetailsScreen.shouldRefreshOnOnline)) {
                        if (History.isStored(connection)) {
                            connectionDetailsScreen.requestTimestamp = History.getConnectionRequestTimestamp(connection)
                        }
                        if (AppUtils.isDeviceOnline(connectionDetailsScreen.requireContext())) {
                            connectionDetailsScreen.reloadConnection()
                        }
                    }
                    // The header is shown only when the view exists and the swipe flag is on,
                    // VISIBLE with group data and INVISIBLE without, which keeps its space;
                    // otherwise it is hidden through ViewUtils.
                    if (connectionDetailsScreen.swipeHeader != null && MainConfig.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
                        connectionDetailsScreen.swipeHeader.visibility = if (connectionData != null) View.VISIBLE else View.INVISIBLE
                    } else {
                        ViewUtils.setVisible(connectionDetailsScreen.swipeHeader, false)
                    }
                    if (connectionData != null && MainConfig.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
                        // The pager adapter is created once, and the tab mediator is attached only
                        // when that adapter is first set on the pager, so tabs are not attached
                        // twice.
                        if (connectionDetailsScreen.swipeAdapter == null) {
                            connectionDetailsScreen.swipeAdapter = ConnectionPagerAdapter(connectionDetailsScreen.requireContext())
                        }
                        if (connectionDetailsScreen.pager != null && connectionDetailsScreen.pager.adapter !== connectionDetailsScreen.swipeAdapter) {
                            connectionDetailsScreen.pager.adapter = connectionDetailsScreen.swipeAdapter
                            if (connectionDetailsScreen.swipeHeader != null) {
                                connectionDetailsScreen.swipeHeader.visibility = View.VISIBLE
                                TabLayoutMediator(connectionDetailsScreen.swipeHeader, connectionDetailsScreen.pager, true, PagerTabConfigurator()).attach()
                            }
                        }
                        val connectionPagerAdapter = connectionDetailsScreen.swipeAdapter
                        val connections = connectionPagerAdapter.connections
                        // The pager list is refilled from the group data on every delivery, in
                        // reverse when the adapter's reverseOrder is set.
                        connections.clear()
                        val iterable = HafaslibUtils.connections(connectionData)
                        if (connectionPagerAdapter.reverseOrder) {
                            IterableUtils.reverse(iterable)
                        }
                        CollectionUtils.addAllTo(iterable, connections)
                        connectionPagerAdapter.notifyDataSetChanged()
                        if (connectionDetailsScreen.pager != null) {
                            connectionDetailsScreen.pager.visibility = View.VISIBLE
                        }
                        if (connectionDetailsScreen.pager != null) {
                            // The loop keeps the last index whose checksum matches. Example: with
                            // 3 connections and a match at 1, right-to-left keeps 1 (3 - 1 - 1),
                            // while a match at 0 becomes 2. The page is moved without animation,
                            // and only when it differs.
                            var idx = -1
                            for (i2 in 0 until connectionData.connectionCount) {
                                if (connection.checksum == connectionData.getConnection(i2).checksum) {
                                    idx = i2
                                }
                            }
                            if (idx >= 0) {
                                if (connectionDetailsScreen.isRightToLeft) {
                                    idx = connectionData.connectionCount - 1 - idx
                                }
                                if (connectionDetailsScreen.pager.currentItem != idx) {
                                    connectionDetailsScreen.pager.setCurrentItem(idx, false)
                                }
                            }
                        }
                        // The pager shows the connection, so the single header is hidden.
                        var connectionView: ConnectionView? = connectionDetailsScreen.headerView
                        connectionView?.visibility = View.GONE
                    } else {
                        // With no group data or the swipe flag off, the pager is hidden and the
                        // header shows the current connection alone.
                        var pager: ViewPager2? = connectionDetailsScreen.pager
                        pager?.visibility = View.GONE
                        var connectionView = connectionDetailsScreen.headerView
                        if (connectionView != null) {
                            connectionView.setConnection(connectionDetailsScreen.connectionRequest, connection, -1, false, true, null, "ConnectionDetailsHeaderInfo", null)
                            connectionDetailsScreen.headerView.visibility = View.VISIBLE
                        }
                    }
                    var loadedAnnouncementView: View? = connectionDetailsScreen.loadedAnnouncementView
                    // Tells accessibility services that loading has finished, once per non-null
                    // item.
                    loadedAnnouncementView?.announceForAccessibility(connectionDetailsScreen.requireContext().getString(R.string.haf_descr_conn_loaded))
                }
            }
            else -> LocationView.onTextChanged(target as LocationView, value as CharSequence?)
        }
    }
}
