/*
 * Fetches station boards: implementations supply the station flow, a check for the request and the
 * table request, and scrollDown pages on by requesting again from one minute after the last entry.
 */
package talnolor

import de.talnolor.utils.toFailure

interface StationTableRepository {

    fun stationsFlow(): ObservableData<DepartureRequest>
    fun loadStationTable(tableRequest: DepartureRequest): RequestError?
    suspend fun requestTable(requestParams: DepartureRequest, loadUpdatedToc: DataSource.LoadMode, tocHash: String): Result<DepartureList>
    suspend fun scrollDown(departures: DepartureList, oldRequest: DepartureRequest): Result<DepartureList> {
        // An empty table has no last entry to continue from.
        if (departures.size == 0) {
            return RequestError.OfflineErrorCode.SCROLL_NOT_POSSIBLE.toFailure()
        }
        // An error from loadStationTable is returned as a failure before the request is changed.
        loadStationTable(oldRequest).toFailure<DepartureList>()?.let { return it }

        // continue one minute after the last entry of the current table
        val lastElement = departures[departures.size - 1]
        // Departure boards continue from the last entry's departure time, arrival boards from its
        // arrival time; an entry at 14:32 leads to a request at 14:33.
        val newDate = lastElement.dateTime.withHhmm(if (departures.isDeparture) lastElement.origin.departureTime else lastElement.origin.arrivalTime)
        newDate.dateTime = newDate.dateTime.plusSeconds(60)
        // The caller's request is changed in place and keeps the new time.
        oldRequest.setDateInternal(newDate, false)

        return requestTable(oldRequest, DataSource.LoadMode.OFF, "")
    }
    /** Repositories with offline data tell the screen about it; online-only ones have none. */
    fun getOfflineSupport(): StationTableOfflineSupport? = null

    suspend fun requestTableDefault(requestParams: DepartureRequest): Result<DepartureList> =
        requestTable(requestParams, DataSource.LoadMode.OFF, "")

}
