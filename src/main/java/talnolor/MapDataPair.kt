package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.Journey
import de.talnolor.maps.data.MapData

import java.lang.ref.WeakReference

/** An object to show on the map (a connection, journey, location ...) and how to style it. */
data class MapDataPair(val data: Any?, val styling: MapDataStyling)

/** An object on the map with the map data made of it. */
data class MapDataEntry(val pair: MapDataPair, val mapData: MapData)

/**
 * What the map shows at one moment (MapDataFlow): its connection and its (not highlighted) journey
 * with their map data, held weakly, and the live map settings.
 */
class MapDataSnapshot(
    val connection: Connection?,
    val connectionMapData: WeakReference<MapData>?,
    val journey: Journey?,
    val journeyMapData: WeakReference<MapData>?,
    val liveMapSettings: LiveMapSettings?
) {
    /** The live map's trains show in it. */
    fun isEnabled(): Boolean = liveMapSettings?.enabled == true
}
