/*
 * Routes clicks by the kind given at construction, casting the target to the screen type that kind
 * expects. Kind 0 shows a walk route in full on the map. Kind 1 opens a dialog listing the stops
 * after the selected departure. Any other kind passes the click to a favorite-location dialog's
 * presenter. If kind and target type do not match, the cast throws ClassCastException.
 */
package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.tracking.Webbug

class ClickRouter(private val target: LifecycleHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val flyout = target as WalkDirectionsFlyout
                Webbug.trackEvent("map-quickwalk-fullroute-pressed")
                flyout.followCurrentPositionHandler.stopFollowing()
                flyout.mapViewModel.setFocus(null)
                // Following and focus are cleared first, then the map zooms to the route bounds.
                flyout.zoomToBounds()
            }
            1 -> {
                val fragment = target as AboBoardingFragment
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setTitle(fragment.requireContext().resources.getString(R.string.haf_push_target))
                val vm = fragment.viewModel
                val rs = vm.journeyLiveData.value

                // stops after the current position that have a valid stop index
                val remaining =
                    if (rs == null) emptyList()
                    else (rs.stops ?: emptyList())
                        .let {
                            buildList {
                                val stops = rs.stops ?: emptyList()
                                val nextIndex = stops.size
                                val pos = vm.departureIndexLiveData.value
                                val selected = pos ?: 0
                                // For example, with 5 stops and departure index 1, i runs from 2
                                // to 4. A null index starts after stop 0. An index at the last
                                // stop or beyond gives an empty range.
                                for (i in selected + 1 until nextIndex) {
                                    val si = stops[i]
                                    // Stops with no arrival are left out, but the list
                                    // index i is kept so choices map back to the full stop list.
                                    if (si.arrivalTime >= 0) {
                                        add(Pair(si.location, i))
                                    }
                                }
                            }
                        }

                val adapter = fragment.createAdapter(remaining)
                // The listener gets the same adapter, whose items pair each stop with its index in
                // the full stop list.
                val clickListener = AdapterClickListener(fragment, adapter)
                builder.setAdapter(adapter, clickListener)
                builder.show()
            }
            else -> {
                val ds = (target as FavoriteLocationDialog)
                // If the presenter is null, the click is dropped. A null view throws here.
                ds.presenter?.handleClick(view!!)
            }
        }
    }
}
