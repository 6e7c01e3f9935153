/*
 * Handles a chosen location by starting target selection with the held context, lifecycle owner
 * and navigation, passing true and a LocationSelectionCallback that carries the location.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location

class LocationSelectionHandler(
    val context: Context,
    private val styleSource: LifecycleOwner,
    private val navigationHandler: ViewNavigation,
) :
    Function1<Location, Unit> {
    override fun invoke(location: Location) {
        launchTargetSelection(
            this.context, this.styleSource, this.navigationHandler, true, LocationSelectionCallback(this.navigationHandler, location)
        )
    }
}
