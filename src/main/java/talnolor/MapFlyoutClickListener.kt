/*
 * Handles taps on a map flyout's buttons for one location, choosing the action by view id: station
 * board, reachability layer toggle, setting the location as start, destination or via, live-map
 * station filter, quick walk and tariff link. Start, target and via changes go through the view
 * model's locationHandler, or defaultLocationHandler when that is null, and are posted to the UI
 * thread. The reachability controller is built on first enable and reused. Several buttons also
 * send a Webbug tracking event.
 */
package talnolor

import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue
import de.talnolor.maps.component.MapComponent
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils

class MapFlyoutClickListener(
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    val mapComponent: MapComponent,
    val mapViewModel: MapViewModel,
    val quickWalk: QuickWalk?,
    var location: Location,
) : View.OnClickListener {

    val activity: ComponentActivity = activity
    val viewNavigation: ViewNavigation = viewNavigation

    var reachability: MapLayerController? = null
    var reachabilityListener: ReachabilityListener? = null
    /**
     * The listener and observer are never assigned in this class, so they stay null unless set
     * from elsewhere; both uses tolerate null here.
     */
    var reachabilityObserver: MapLayerController.LayerStateListener? = null

    /**
     * Maps each non-null endpoint to its main mast or itself and posts one runnable per endpoint;
     * a null argument leaves that endpoint untouched, and nothing is posted when the view model
     * has no handler.
     */
    fun updateStartAndTarget(start: Location?, target: Location?) {
        var s: Location? = start
        var t: Location? = target
        if (start != null) {
            s = start.mainMastOrThis
        }
        if (target != null) {
            t = target.mainMastOrThis
        }
        if (s != null || t != null) {
            if (s != null) {
                val handler = mapViewModel.locationHandler ?: mapViewModel.defaultLocationHandler

                if (handler != null) {
                    AppUtils.runOnUiThread(RunnableSetStart(handler, s))
                }
            }
            if (t != null) {
                val handler = mapViewModel.locationHandler ?: mapViewModel.defaultLocationHandler

                if (handler != null) {
                    AppUtils.runOnUiThread(RunnableSetTarget(handler, t))
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.button_map_flyout_mobilitymap_stboard) {
            // show stationboard
            var L = this.location.mainMastOrThis
            // add to history
            if (L.type != 102) {
                // Locations of type 102 are left out of history, but the station board still opens
                // for them.
                History.add(L)
            }
            // The request time is null while REQUEST_NOW_SETS_NOW_MODE is true, its default, and a
            // new TalnolorDateTime() otherwise.
            StationBoardNavigator.show(
                this.viewNavigation,
                DepartureRequest(
                    L,
                    if (MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) null else TalnolorDateTime(),
                    true,
                ),
                true,
                false,
                false
            )
            Webbug.trackEvent("mapflyout-stationboard-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_reachability) {
            // trigger reachability query
            val show = !v.isSelected
            if (show) {
                Webbug.trackEvent("mapflyout-reachability-enabled")
                v.isSelected = true
                if (this.reachability == null) {
                    // Built once with MAP_SERVER_URL, null when unset, then reused for every later
                    // show and hide.
                    this.reachability = MapLayerController(mapViewModel, this.mapComponent, MainConfig.instance.getString("MAP_SERVER_URL", null))
                }
                this.reachability!!.show(this.location, this.reachabilityObserver)
            } else {
                Webbug.trackEvent("mapflyout-reachability-disabled")
                v.isSelected = false
                // Disabling before any enable finds no controller, so only the tracking event and
                // the listener call happen.
                if (this.reachability != null) {
                    this.reachability!!.hide()
                }
            }
            // The listener hears the new state after the layer call, in both directions.
            this.reachabilityListener?.onReachabilityState(show)
        } else if (v.id == R.id.button_map_flyout_mobilitymap_as_destination) {
            // set as destination
            this.updateStartAndTarget(null, this.location)
            Webbug.trackEvent("mapflyout-destination-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_as_start) {
            // set as start
            this.updateStartAndTarget(this.location, null)
            Webbug.trackEvent("mapflyout-start-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_as_via) {
            val L = this.location
            // The first null slot in the stored vias is the free one, and -1 means every slot is
            // taken; the holder must already hold a request, or !! throws.
            val viaIndex = ConnectionRequestStore.holder.get()!!.vias.asList().indexOf(null)
            if (viaIndex > -1) {
                val handler = mapViewModel.locationHandler ?: mapViewModel.defaultLocationHandler
                if (handler != null) {
                    AppUtils.runOnUiThread(RunnableAddVia(handler, L, viaIndex))
                }
            } else {
                // With no free slot a dialog opens whose negative button hands this listener to
                // SearchClickListener.
                val builder = AlertDialog.Builder(
                    this.activity
                )
                builder.setTitle(R.string.haf_via_count_exceeded_title)
                builder.setMessage(R.string.haf_via_count_exceeded_descr)
                builder.setPositiveButton(R.string.haf_ok, OkClickListener())
                builder.setNegativeButton(
                    R.string.haf_via_count_exceeded_btn_to_search,
                    SearchClickListener(this)
                )
                builder.create().show()
            }
            // Tracked whether or not a via was added.
            Webbug.trackEvent("mapflyout-via-pressed")
        } else if (v.id == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            // Ignored until the tracking source has a value, which the next line casts to Boolean
            // and inverts.
            if (mapViewModel.getTrackingSource().value == null) return
            val tracking = !(mapViewModel.getTrackingSource().value as Boolean)
            mapViewModel.getTrackingLiveData().updateValue(tracking)
            mapViewModel.postMessage(
                (if (tracking) R.string.haf_descr_map_livemap_stationfilter_on else R.string.haf_descr_map_livemap_stationfilter_off)
            )

            val value = mapViewModel.mapConfiguration.value
            if (value != null) {
                val mapWrapper = value.liveMapConfiguration
                // The button's selection mirrors the new filter state only when the live map
                // configuration has stationFilter and stationFilterAsButton both set.
                if (mapWrapper != null && mapWrapper.stationFilter && mapWrapper.stationFilterAsButton) {
                    v.isSelected = tracking
                }
            }
        } else if (v.id == R.id.button_map_flyout_mobilitymap_quickwalk) {
            // quick walking directions
            if (this.quickWalk != null) {
                Webbug.trackEvent("mapflyout-quickwalk-pressed")
                // Without a quickWalk the tap does nothing and is not tracked.
                this.quickWalk.set(this.location)
            }
        } else if (v.id == R.id.button_map_flyout_mobilitymap_tariffs) {
            // external webpage
            val externalLinkNavigator =
                ExternalLinkNavigator(this.activity, this.viewNavigation)
            val fallbackLink = externalLinkNavigator.createTariffLink(this.location)
            // When createTariffLink returns null nothing opens.
            fallbackLink?.open()
        }
    }

    /**
     * Receives true right after the reachability layer is enabled and false after it is disabled.
     */
    fun interface ReachabilityListener {
        fun onReachabilityState(state: Boolean)
    }
}
