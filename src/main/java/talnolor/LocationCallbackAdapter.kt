@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import android.util.Pair
import androidx.activity.ComponentActivity
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.SplitPairRule
import androidx.window.extensions.core.util.function.Predicate
import de.talnolor.data.Location
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ViewUtils

class LocationCallbackAdapter(private val owner: Any) : Predicate<Pair<*, *>>, LocationPicker.Listener {
    override fun onLocationSelected(location: Location?, index: Int) {
        val that = owner as SmartLocationEditController
        location?.let {
            // Index -1 selects the start location; other indices address preferred stations.
            if (index == -1) {
                that.viewModel.setStart(location)

                // Type 98 triggers resolving the current position in the background after the
                // start is set.
                if (location.type == 98) {
                    val activity: ComponentActivity? = ViewUtils.findActivity(that.context)
                    // Without a reachable activity, no position is resolved and the start stays as
                    // selected.
                    if (activity != null) {
                        that.currentLocationResolver = CurrentPositionResolver(
                            activity,
                            that.locationPermissionsRequest,
                            null,
                            ResolvedPositionListener(that),
                            0
                        )
                        that.currentLocationResolver!!.startOnNewThread()
                    }
                }
            } else {
                val viewModel = that.viewModel
                // Indices at or beyond the limit are ignored.
                if (index < viewModel.preferredStationLimit) {
                    val candidate = viewModel.candidate
                    val preferredStations = candidate.value?.preferredStations
                    if (preferredStations != null) {
                        val list = preferredStations.toMutableList()
                        // An index past the end appends instead, so a gap never appears in the
                        // list.
                        if (index < list.size) {
                            list[index] = it
                        } else {
                            list.add(it)
                        }
                        // Assigns a copy so observers see a new value rather than an in-place
                        // change.
                        candidate.value = candidate.value?.copy(preferredStations = list)
                    }
                }
            }
        }
        // Runs even for a null location, so the caller is always notified.
        that.onDone?.invoke()
    }

    override fun test(t: Pair<*, *>): Boolean {
        return EmbeddingAdapter.a(owner as SplitPairRule, t)
    }

}
