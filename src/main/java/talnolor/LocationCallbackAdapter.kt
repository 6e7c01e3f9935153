/*
 * Adapts one owner object to two callbacks, casting it for each: a location listener for a
 * FavoriteLocationPresenter and a pair predicate for a SplitPairRule. A location at index -1
 * becomes the edited location itself; other indexes replace or append a preferred station. onDone
 * runs after every selection, even a null one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import android.app.Activity
import android.util.Pair
import androidx.activity.ComponentActivity
import androidx.window.embedding.SplitPairRule
import androidx.window.extensions.core.util.function.Predicate
import de.talnolor.data.Location
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ViewUtils

class LocationCallbackAdapter(private val owner: Any) : Predicate<Pair<*, *>>, OnLocationSelectedListener {
    override fun onLocationSelected(location: Location?, index: Int) {
        val that = owner as FavoriteLocationPresenter
        location?.let {
            if (index == -1) {
                that.viewModel.setLocation(location)

                // For type 98, the current position is resolved on a new thread and reported to
                // ResolvedPositionListener; nothing starts when no activity is found from the
                // context.
                if (location.type == 98) {
                    val activity: ComponentActivity? = ViewUtils.findActivity(that.context)
                    if (activity != null) {
                        that.currentLocationResolver = CurrentPositionResolver(
                            activity,
                            that.permissionLauncher,
                            null,
                            ResolvedPositionListener(that),
                            0
                        )
                        that.currentLocationResolver!!.startOnNewThread()
                    }
                }
            } else {
                val viewModel = that.viewModel
                if (index < viewModel.preferredStationCount) {
                    val candidate = viewModel.editedLocation
                    val preferredStations = candidate.value?.preferredStations
                    if (preferredStations != null) {
                        val list = preferredStations.toMutableList()
                        // An index past the list's end appends, e.g. index 3 on a two-station list
                        // adds a third entry; indexes at or above preferredStationCount are
                        // ignored.
                        if (index < list.size) {
                            list[index] = it
                        } else {
                            list.add(it)
                        }
                        candidate.value = candidate.value?.copy(preferredStations = list)
                    }
                }
            }
        }
        that.onDone?.invoke()
    }

    override fun test(t: Pair<*, *>): Boolean {
        // True as soon as any filter matches; both pair members are cast to Activity.
        return (owner as SplitPairRule).filters.any { it.matchesActivityPair(t.first as Activity, t.second as Activity) }
    }

}
