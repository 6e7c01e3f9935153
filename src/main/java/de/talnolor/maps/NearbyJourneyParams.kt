package de.talnolor.maps

import de.talnolor.data.Journey2

/** A train of the live map whose flyout is asked for. */
class NearbyJourneyParams(val journey: Journey2)
