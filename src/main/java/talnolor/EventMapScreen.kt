package talnolor

import android.content.Context
import android.os.Bundle
import de.talnolor.map.screen.MapScreen

/** The map of the events screen; it shares its view model (scope "events") with the events list. */
class EventMapScreen : MapScreen() {

    companion object BundleFactory {
        fun createBundle(context: Context, detailedFlyout: Boolean): Bundle =
            createArguments(0, "events", "events", false, detailedFlyout)
    }
}
