package talnolor

import android.content.Context
import de.talnolor.data.Location

class LocationSelectionHandler(
    val context: Context,
    private val styleSource: StyleSource,
    private val navigationHandler: ViewNavigation,
) :
    Function1<Location, Unit> {
    /**
     * Opens target selection. The callback gets this navigation handler and the location passed
     * in.
     */
    override fun invoke(location: Location) {
        TakeMeTargetLauncher.launchTargetSelection(
            this.context, this.styleSource, this.navigationHandler, true, LocationSelectionCallback(this.navigationHandler, location)
        )
    }
}
