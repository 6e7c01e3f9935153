package talnolor

import de.talnolor.maps.flyout.Flyout

/** A flyout to show; detailed null leaves the choice to the map's setting. */
data class FlyoutRequest(val flyout: Flyout, val expand: Boolean, val detailed: Boolean?)
