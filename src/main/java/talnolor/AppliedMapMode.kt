package talnolor

import de.talnolor.maps.pojo.MapMode

/** The map mode that the map engine has applied last. */
class AppliedMapMode(val mode: MapMode)
