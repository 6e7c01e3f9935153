package de.talnolor.map.viewmodel

import de.talnolor.maps.data.MapData

/**
 * Returns map data unchanged, for callers that require a transform.
 */
internal object MapDataIdentity : Function1<MapData, MapData> {
    override fun invoke(data: MapData) = data
}
