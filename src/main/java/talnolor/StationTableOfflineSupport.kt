package talnolor

/**
 * What a station table repository with offline data (the timetable on the device) tells the
 * screen: whether a request is better answered offline and whether that data exists.
 */
interface StationTableOfflineSupport {
    fun prefersOffline(request: DepartureRequest): Boolean
    fun setOfflineMode(offline: Boolean)
    fun isOfflineFallback(): Boolean
    fun hasOfflineData(request: DepartureRequest): Boolean
}
