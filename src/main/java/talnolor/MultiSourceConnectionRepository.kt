package talnolor

/**
 * Searches with several sources in turn, passing over those that say the device is offline (the
 * online server, while the device's timetable can still answer): the first that answers gives the
 * result.
 */
class MultiSourceConnectionRepository {

    /** The source that gave the last result, or null when none answered. */
    var answeredBy: ConnectionDataSource? = null
        private set

    suspend fun getSortedResult(request: ConnectionRequest, sources: List<ConnectionDataSource>): Result<ConnectionHolder> {
        answeredBy = null
        val askable = sources.filter { it.getStatus().code != RequestError.OfflineErrorCode.DEVICE_OFFLINE }.ifEmpty { sources.take(1) }
        // Without an answer, the failure of the source asked first says why
        var firstFailure: Result<ConnectionHolder>? = null
        for (source in askable) {
            val answer = source.search(request)
            if (answer.isSuccess) {
                answeredBy = source
                return answer
            }
            if (firstFailure == null) firstFailure = answer
        }
        return firstFailure!!
    }
}
