package talnolor

import de.talnolor.maps.pojo.LiveMap

object LiveMapRules {
    /**
     * The live map's trains show on a map with a live map whose settings switch it on, unless the
     * configuration's filters hide it while the map shows a connection or a journey.
     */
    @JvmStatic
    fun isLiveMapVisible(liveMap: LiveMap?, settings: LiveMapSettings?, snapshot: MapDataSnapshot?): Boolean {
        if (liveMap == null || settings?.enabled != true) return false
        if (liveMap.connectionFilter && snapshot?.connection != null) return false
        if (liveMap.journeyFilter && snapshot?.journey != null) return false
        return true
    }
}
