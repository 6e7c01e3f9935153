package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/** The live map's settings in a map configuration. */
@Serializable
data class LiveMap(
    /** The trains show at first. */
    val enabled: Boolean = true,
    /** The products whose trains it can show. */
    val products: List<LiveMapProduct> = emptyList(),
    /** How train positions are computed (TalnolorDataTypes.ZugPosMode names); the first is used. */
    val zugposModes: List<String> = emptyList(),
    /** The train numbers can be shown on the markers. */
    val optionTrainNumbers: Boolean = false,
    /** The map shows the live map button, unless a connection or journey filter hides it. */
    val livemapButton: Boolean = false,
    val connectionFilter: Boolean = false,
    val journeyFilter: Boolean = false,
    /** The flyout shows the train's previous and next stop. */
    val stationInfos: Boolean = false,
    /** The flyout draws the train's route once its details are loaded. */
    val autoShowRoute: Boolean = false,
    val hideRouteDetailsButton: Boolean = false,
    /** The live map's buttons on the map. */
    val toolbox: LiveMapToolbox? = null,
    /** The trains can be limited to those of the station in the flyout, by a button when [stationFilterAsButton]. */
    val stationFilter: Boolean = false,
    val stationFilterAsButton: Boolean = false,
)

/** The live map's buttons on the map (DefaultMapContent). */
@Serializable
data class LiveMapToolbox(
    /** The button that switches the trains on and off. */
    val toolboxToggle: Boolean = true,
    /** The map mode button. */
    val stationsSwitch: Boolean = false,
    /** The map mode button shows while the live map shows. */
    val liveMapTableSwitch: Boolean = false,
)
