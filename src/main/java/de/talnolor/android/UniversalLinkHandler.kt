/*
 * Handles incoming universal links. handleDeepLink parses the URI query, checks the link's major
 * version against UNIVERSAL_LINKING_VERSION, and routes by the "context" and "method" parameters
 * to trip, station-query, map, recon or data-source handling. Work that needs location lookups
 * runs on new threads. The companion helpers wrap that work in a wait dialog created on the UI
 * thread. Every id lookup goes through findLocationById, which does a blocking repository search.
 */
package de.talnolor.android

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.utils.AppUtils
import de.talnolor.app.MainConfig
import talnolor.DataSourceTask
import talnolor.DispatchTask
import talnolor.createLocationRepository
import talnolor.ResolveStationsTask
import talnolor.ViewNavigation
import talnolor.openTarget

class UniversalLinkHandler(activity: ComponentActivity, locationSource: ViewNavigation, uri: Uri) :
    LinkHandler(activity, locationSource, uri) {
    
    /**
     * Set by showWaitDialog and dismissed by the companion helpers; it stays null until the first
     * wait dialog is shown.
     */
    var dialog: AlertDialog? = null

    override fun getTypeName(): String {
        return "products"
    }

    private fun showWaitDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.haf_universallink_wait)
        // Blocks the calling thread until the dialog has been created and shown, so dialog is
        // non-null when the caller's next steps run.
        AppUtils.runOnUiThreadAndWait { dialog = builder.create().also { it.show() } }
    }

    override fun dispatchRequest(params: HashMap<String, String>) {
        // A request with a start plus either an input or a stationId is handed to DispatchTask on
        // a new thread; every other request goes straight to the base handler.
        if (params.containsKey("start") && (params.containsKey("input") || params.containsKey("stationId"))) {
            Thread(DispatchTask(1, this, params)).start()
        } else {
            super.dispatchRequest(params)
        }
    }

    fun findLocation(key: String, params: Map<String, String?>): Location? {
        // If the key is present with a null value, the search still runs with a null id; if the
        // key is absent, null is returned without searching.
        return if (params.containsKey(key)) findLocationById(context.applicationContext, params[key]) else null
    }

    private fun superDispatchRequest(params: HashMap<String, String>) {
        // Lets the companion helpers reach the base implementation. Calling dispatchRequest
        // instead would run the override's check again and could pass the same params to a new
        // DispatchTask.
        super.dispatchRequest(params)
    }

    override fun getStationLocation(params: Map<String, String>): Location? {
        val stationLocation = findLocation("stationId", params)
        // An id given as stationId wins; the base lookup runs only when that id resolves to
        // nothing.
        return stationLocation ?: super.getStationLocation(params)
    }

    override fun handleDeepLink(): Boolean {
        val params = parseQuery(uri)
        // The versioned route needs both a non-null context and an ulVersion key; otherwise only
        // the ds data-source form is accepted.
        return if (params["context"] != null && params.containsKey("ulVersion")) {
            var versionSupported = true
            try {
                // Only the major part of the link version is compared
                var ulVersion = params["ulVersion"]
                // For example, "2.1" becomes "2". A leading dot, as in ".5", fails the > 0 test
                // and stays whole, so Integer.valueOf throws and the link counts as unsupported.
                if (ulVersion != null && ulVersion.indexOf('.') > 0) {
                    val index = ulVersion.indexOf('.')
                    ulVersion = ulVersion.substring(0, index)
                }
                val version = if (ulVersion != null) Integer.valueOf(ulVersion) else null
                // A null ulVersion gives a null version, which never equals the configured Int;
                // the default of 1 applies when the config lacks the key.
                versionSupported = version == MainConfig.instance.getInt("UNIVERSAL_LINKING_VERSION", 1)
            } catch (ex: Exception) {
                versionSupported = false
            }

            if (versionSupported) {
                when (params["context"]) {
                    "TP" -> {
                        when (params["method"]) {
                            "request", null -> {
                                // Any station id sends the request to resolveStations on a new
                                // thread, because those lookups block. Without ids, the trip
                                // request is dispatched with no locations.
                                if (params.containsKey("SID") || params.containsKey("ZID") || params.containsKey("VID")) {
                                    Thread { resolveStations(this, params) }.start()
                                } else {
                                    dispatchTripRequest(params, null, null, null)
                                }
                                true
                            }
                            "recon", "storageRecon" -> {
                                // The method value is non-null here because it matched one of
                                // these two strings.
                                handleRecon(params["method"]!!, params)
                            }
                            else -> {
                                dispatchRequest(params)
                                true
                            }
                        }
                    }
                    "SQ" -> {
                        dispatchRequest(params)
                        true
                    }
                    "Map" -> handleMapRequest(params)
                    else -> false
                }
            } else {
                // After the notice is posted, returning false reports the link as not handled.
                AppUtils.runOnUiThread(UnsupportedVersionTask(context))
                false
            }
        } else {
            if (params.containsKey("ds")) {
                val id = params["ds"]!!
                // An empty ds value falls through to false.
                if (!id.isEmpty()) {
                    Thread(DataSourceTask(this, 0, id)).start()
                    return true
                }
            }
            false
        }
    }

    companion object {
        @JvmStatic
        fun openById(handler: UniversalLinkHandler, id: String) {
            handler.showWaitDialog()
            openTarget(handler.activity, id)
            // Dismissed as soon as openTarget returns, so the dialog covers just that call.
            handler.dialog!!.dismiss()
        }

        @JvmStatic
        fun processRequest(handler: UniversalLinkHandler, params: HashMap<String, String>) {
            handler.showWaitDialog()
            handler.superDispatchRequest(params)
            handler.dialog!!.dismiss()
        }

        @JvmStatic
        fun resolveStations(handler: UniversalLinkHandler, params: HashMap<String, String>) {
            // Unlike the other helpers, this one leaves the dialog showing; ResolveStationsTask
            // receives the handler and is posted to the UI thread after both lookups finish.
            handler.showWaitDialog()
            val startLocation = handler.findLocation("SID", params)
            val destLocation = handler.findLocation("ZID", params)
            // The via station is looked up only when the config allows at least one via. The
            // resulting one-element array holds null if that lookup finds nothing.
            val viaLocations = if (params.containsKey("VID") && MainConfig.instance.getMaxViaCount() > 0)
                arrayOf(findLocationById(handler.context.applicationContext, params["VID"])) else null
            AppUtils.runOnUiThread(ResolveStationsTask(handler, params, startLocation, destLocation, viaLocations))
        }

        @JvmStatic
        fun findLocationById(applicationContext: Context, id: String?): Location? {
            // Builds a Location that carries only the id as the search key, and takes the first
            // match.
            val params = TalnolorLocationRequestParams()
            val builder = Location.Builder()
            builder.id = id
            params.setLocation(builder.build())
            val searcher = createLocationRepository(applicationContext)
            try {
                val locations = searcher.searchBlocking(params)
                if (locations.size > 0) {
                    return locations[0]
                }
            } catch (ignored: Throwable) {
            }

            return null
        }

    }
}
