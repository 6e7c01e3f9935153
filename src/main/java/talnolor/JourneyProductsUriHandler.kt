/*
 * Turns journeyProducts deep links into app actions, choosing the action by the URI host and
 * reading its options from the query parameters. handleDeepLink either delegates to inherited
 * LinkHandler helpers or shows a screen through navigationHandler, and returns true only when the
 * link was acted on. An unknown host, a failed lookup or an exception inside the try yields false.
 * openTrainSearch builds a JourneySearchRequest from the parameters, serializes it into the
 * fragment arguments and shows TrainSearchScreen.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import de.talnolor.android.LinkHandler
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.TrainSearch
import de.talnolor.data.Location

class JourneyProductsUriHandler(activity: ComponentActivity, navigationHandler: ViewNavigation, uri: Uri) :
    LinkHandler(activity, navigationHandler, uri) {

    public override fun getSchemeName(): String {
        return "journeyProducts"
    }

    /**
     * The query is parsed before the try, so an exception thrown by parseQuery is not caught by
     * the handler below.
     */
    override fun handleDeepLink(): Boolean {
        var result: Boolean
        val host = uri.host
        val parameters = parseQuery(uri)
        try {
            when (host) {
                "map" -> result = handleMapRequest(parameters)
                "query" -> if (parameters["method"] != null && parameters["method"] != "request") {
                    // Reached only when method is present and not "request"; recon and
                    // storageRecon pass the method name on so handleRecon receives which of the
                    // two was asked for.
                    if (parameters["method"] == "recon" || parameters["method"] == "storageRecon") {
                        result = handleRecon(parameters["method"]!!, parameters)
                    } else {
                        // Any other query method is handled like a station board link
                        dispatchRequest(parameters)
                        result = true
                    }
                } else {
                    // A missing method, or method=request, starts a trip request with all three
                    // extra arguments null.
                    dispatchTripRequest(parameters, null, null, null)
                    result = true
                }

                "stboard" -> {
                    dispatchRequest(parameters)
                    result = true
                }

                "trainsearch" -> {
                    openTrainSearch(parameters)
                    result = true
                }

                "menu" -> {
                    // The site parameter is looked up first as an action tag, then as an action
                    // key.
                    val action =
                        NavigationActionProvider.getActionByTag(
                            parameters["site"]
                        )
                            ?: NavigationActionProvider.getActionByKey(parameters["site"])
                    // Returns false when nothing matches or the action is already the current
                    // screen, so that screen is not executed again.
                    if (action == null || action == navigationHandler.currentScreen) {
                        result = false
                    } else {
                        action.execute(activity)
                        result = true
                    }
                }

                "eos" -> {
                    result = openScreen(parameters["screen"])
                }

                "addresses" -> {
                    // The addresses screen opens only with user accounts enabled or an
                    // openid_login action available; otherwise the link is reported as unhandled.
                    if (
                        MainConfig.instance.isUserAccountEnabled() ||
                        NavigationActionProvider.getActionByTag("openid_login") != null
                    ) {
                        if (navigationHandler.currentScreen == null) {
                            navigationHandler.currentScreen = navigationHandler.defaultScreen
                        }
                        navigationHandler.show(FavoritesFragment(), 7)
                        result = true
                    } else {
                        result = false
                    }
                }

                else -> {
                    result = false
                }
            }
        } catch (e: Exception) {
            // Errors while handling, for example from handleRecon or a navigation call, are logged
            // and the link counts as not handled.
            Log.e("InterAppParser", "Error while parsing Uri", e)
            result = false
        }
        return result
    }

    /**
     * Example: input=abc&station=X with no date or time gives filter abc, a start location named X
     * of type 1 marked for refinement, the current time, and both now-flags true; without input
     * the filter is empty and without station the start location is null.
     */
    fun openTrainSearch(map: HashMap<String, String>) {
        val filter = if (map.containsKey("input")) map["input"] else ""
        val stationName = map["station"]
        val station = if (stationName != null) {
            val location = Location(stationName, 1)
            // Same location, but marked to be refined
            Location(
                location.name, location.type, location.geoPoint, location.altitude, location.stationNumber,
                location.provider, location.distance, location.remoteId, true, location.icon,
                location.iconResource, location.productMask, location.wasCurrentPosition,
                location.accuracyInMeters, location.infotexts, location.interAppUrl, location.websiteURL,
                location.dataGrids, location.messages, location.mainMast, location.isMapSelectable,
                location.tariff, location.extCont, location.description, location.contentStyle,
                location.mapDisplayMode, location.mapMarkerContentStyleTemplateId, location.isFavorable,
                location.isRetained, location.products, location.childLocations, location.floorInfo, null
            )
        } else null
        val req = JourneySearchRequest()
        req.input = filter
        req.startLocation = station
        // When getRequestTime finds no time it returns null, and the request date falls back to a
        // new TalnolorDateTime.
        req.setDateInternal(LinkHandler.getRequestTime(map) ?: TalnolorDateTime(), false)
        // The two flags are independent: a link carrying only a time keeps useDateNow true and
        // sets useTimeNow false.
        req.useDateNow = !map.containsKey("date")
        req.useTimeNow = !map.containsKey("time")
        // The country filter applies only for exactly countryFilter=1, taking its value from the
        // TRAINSEARCH_UIC_FILTER config string.
        if ("1" == map["countryFilter"]) {
            req.countryFilter = MainConfig.instance.getString("TRAINSEARCH_UIC_FILTER")
        }
        val f = TrainSearchScreen()
        val pars = Bundle()
        // The screen receives the request only as the serialize2(0) string stored under
        // ARG_REQUEST_PARAMS.
        pars.putString("ARG_REQUEST_PARAMS", req.serialize2(0))
        f.setArguments(pars)
        val ctx = TrainSearch
        navigationHandler.show(f, ctx, 12)
    }
}
