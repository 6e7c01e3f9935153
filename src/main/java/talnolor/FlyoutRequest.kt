package talnolor

import de.talnolor.maps.flyout.FlyoutProvider

/** A flyout to show; detailed null leaves the choice to the map's setting. */
data class FlyoutRequest(val flyout: FlyoutProvider, val expand: Boolean, val detailed: Boolean?)
