package de.talnolor.maps.pojo

/** The live map's settings in a map configuration, as far as its train flyout reads them. */
data class LiveMap(
    /** The flyout shows the train's previous and next stop. */
    val stationInfos: Boolean = false,
    /** The flyout draws the train's route once its details are loaded. */
    val autoShowRoute: Boolean = false,
    val hideRouteDetailsButton: Boolean = false,
)
