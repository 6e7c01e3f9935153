package de.talnolor.android

import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import talnolor.PlaceLookupTask
import talnolor.createMapViewModel
import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.Location
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.AppUtils
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.launch
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import talnolor.ConnectionOverviewViewModel
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestStore
import talnolor.DepartureRequest
import talnolor.DepartureRequestHolder
import talnolor.HciConnectionDataSource
import talnolor.NavigationExecutor
import talnolor.PlannerFragments
import talnolor.StationTableFragment
import talnolor.TalnolorDateTime
import talnolor.TicketingHelper
import talnolor.ViewNavigation
import java.util.Calendar

/**
 * Base of the handlers of links into the app (scheme haf_inter_app_scheme, host = getTypeName(),
 * see BaseActivity.handleIntent): reads the link's query and opens what it asks for on the
 * activity's screens: a trip search, a station board, a kept connection, the map.
 */
abstract class LinkHandler(val activity: ComponentActivity, val navigationHandler: ViewNavigation, val uri: Uri) {

    val context: Context
        get() = activity

    /** The link scheme this handler takes: the app's own (haf_inter_app_scheme) unless it names another. */
    open fun getSchemeName(): String = context.getString(R.string.haf_inter_app_scheme)

    /** The link host this handler takes; null for every host of its scheme. */
    open fun getTypeName(): String? = null

    /** Whether [uri] is a link for this handler. */
    fun takes(uri: Uri): Boolean = uri.scheme == getSchemeName() && (getTypeName() == null || uri.host == getTypeName())

    /** Opens what the link asks for; false when it asks for nothing the app has. */
    abstract fun handleDeepLink(): Boolean

    /** The query's parameters; a repeated one keeps its first value. */
    fun parseQuery(uri: Uri): HashMap<String, String> {
        val params = HashMap<String, String>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name) ?: ""
        }
        return params
    }

    /**
     * A station board for the link's station; with "start" it shows the departures at once. May run
     * off the UI thread (the station lookup can block), so the screen is shown on the UI thread.
     */
    open fun dispatchRequest(params: HashMap<String, String>) {
        val request = DepartureRequest(getStationLocation(params), getRequestTime(params), true)
        AppUtils.runOnUiThread {
            DepartureRequestHolder.setRequest(request)
            val board = StationTableFragment().apply { arguments = bundleOf("ARG_STATION_TABLE_START_SEARCH" to params.containsKey("start")) }
            navigationHandler.show(board, NavigationActionProvider.getActionByTag("departure") as? NavigationExecutor, 0)
        }
    }

    /** The station that a name in "input" gives; it is still matched by the search. */
    open fun getStationLocation(params: Map<String, String>): Location? =
        params["input"]?.let { Location(it, 1, isToRefine = true) }

    /**
     * Opens the planner with the link's trip: ends from the resolved locations, else from the names
     * in "S" and "Z". With both ends the connections are searched at once.
     */
    fun dispatchTripRequest(params: HashMap<String, String>, start: Location?, target: Location?, vias: Array<Location?>?) {
        val request = ConnectionRequest(
            start ?: params["S"]?.let { Location(it, 1, isToRefine = true) },
            target ?: params["Z"]?.let { Location(it, 1, isToRefine = true) },
            vias ?: arrayOf(), getRequestTime(params)
        )
        ConnectionRequestStore.holder.set(request)
        navigationHandler.currentScreen = NavigationActionProvider.getActionByTag("connection") as? NavigationExecutor
        if (request.startLocation != null && request.targetLocation != null) {
            navigationHandler.show(PlannerFragments.createPlannerFragment(request, false), 7)
        }
    }

    /**
     * A "recon" link names a connection by its reconstruction key ("ctxRecon"): it is loaded as it is
     * now and shown in the details. A "storageRecon" link names one kept in the server's data store,
     * which this app does not read.
     */
    fun handleRecon(method: String, params: HashMap<String, String>): Boolean {
        val key = params["ctxRecon"]
        if (method != "recon" || key.isNullOrEmpty()) return false
        val request = ConnectionRequest.fromReconstructionKey(key)
        activity.lifecycleScope.launch {
            HciConnectionDataSource(context).reconstructConnection(request, false, null).onSuccess { connection ->
                val screen = ConnectionDetailsScreen().apply {
                    arguments = putRequestParams(android.os.Bundle(), "de.talnolor.arguments.details.requestParams", request)
                }
                ConnectionOverviewViewModel.createViewModel(activity as androidx.fragment.app.FragmentActivity, screen, null).selectConnection(null, connection)
                navigationHandler.show(screen, NavigationActionProvider.getActionByTag("connection") as? NavigationExecutor, 7)
            }
        }
        return true
    }

    /**
     * Opens the ticket shop on its screen number [screen] (else the menu's TICKETS_SHOW_SCREEN);
     * false when the app sells no tickets through a shop.
     */
    fun openScreen(screen: String?): Boolean {
        val shop = TicketingHelper.createConnector(TicketEosConnector::class.java) ?: return false
        shop.showTicketsScreen(activity, screen?.toIntOrNull() ?: MainConfig.instance.getInt("TICKETS_SHOW_SCREEN", 1))
        return true
    }

    /**
     * Shows the map entry (the mobility map, else the live map: createMapViewModel); false when the
     * app has none. A place named in "input" is looked up and selected on it.
     */
    fun handleMapRequest(params: HashMap<String, String>): Boolean {
        val model = createMapViewModel(activity, navigationHandler) ?: return false
        params["input"]?.takeIf { it.isNotEmpty() }?.let { name ->
            model.setLoading(true)
            Thread(PlaceLookupTask(0, this, name)).start()
        }
        return true
    }

    /** The view model of the map screen on top, while it is shown. */
    fun mapViewModel(): MapViewModel? = (navigationHandler.currentFragment as? MapScreen)?.let { MapViewModel.forScreen(activity, it) }

    companion object {
        /**
         * The time that "date" (dd.MM.yyyy) and "time" (HH:mm) give, each part else from now; null
         * (now) without both.
         */
        @JvmStatic
        fun getRequestTime(params: Map<String, String>): TalnolorDateTime? {
            if (!params.containsKey("date") && !params.containsKey("time")) return null
            val time = TalnolorDateTime()
            params["date"]?.split('.')?.takeIf { it.size == 3 }?.let { (day, month, year) ->
                year.toIntOrNull()?.let { time.setField(Calendar.YEAR, it) }
                month.toIntOrNull()?.let { time.setField(Calendar.MONTH, it - 1) }
                day.toIntOrNull()?.let { time.setField(Calendar.DAY_OF_MONTH, it) }
            }
            params["time"]?.split(':')?.takeIf { it.size == 2 }?.let { (hour, minute) ->
                hour.toIntOrNull()?.let { time.setField(Calendar.HOUR_OF_DAY, it) }
                minute.toIntOrNull()?.let { time.setField(Calendar.MINUTE, it) }
            }
            return time
        }
    }
}
