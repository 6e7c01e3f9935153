package talnolor

import de.talnolor.data.Location
import de.talnolor.trm.TrmLocationType

/**
 * What a screen tells the campaign (TRM) service about itself: its campaign position, which of
 * its locations the campaign refers to, and that location.
 */
class TrmRequestInfo(val position: Int, val locationType: TrmLocationType, val location: Location?)
