package de.talnolor.positioning

/** How finding the device position goes: [status] 1 searching, 2 found ([geoPositioning]), else failed. */
class PositioningStatus(val status: Int, val geoPositioning: GeoPositioning?)
