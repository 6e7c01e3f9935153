/*
 * Runs one journey search: it checks connectivity, has the handler build the request, sends it
 * through the transport and parses the JSON reply into journeys. All failures end up in a Result,
 * and ErrorPolicy decides whether each one is returned or rethrown.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Journey2
import de.talnolor.utils.AppUtils
import de.talnolor.utils.toFailure
import kotlinx.coroutines.flow.Flow

public class HciJourneyRepository(context: Context) : JourneyRepository {
    override val requests: Flow<JourneySearchRequest>? = null

    val networkClient = HciTransport(context)
    val journeyHandler = HciJourneyHandler(
        AppUtils.getHciVersion(),
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigs.auth(),
        HciConfigs.client(),
        HciConfigs.configuration()
    )

    override suspend fun search(request: JourneySearchRequest): Result<List<Journey2>> {

        return runCatching {

            val offlineError = createOfflineError().toFailure<List<Journey2>>()
            if (offlineError != null) {
                // Because runCatching is inline, this return leaves search itself, so the offline
                // failure bypasses the onFailure policy below.
                return offlineError
            }

            val confirmedRequest = journeyHandler.buildRequest(request)

            val json = networkClient.execute(confirmedRequest!!)

            val parsedJourneys = JourneyListParser.parseJourneys(json)

            // An empty parse counts as a failure, so callers never get a successful empty list.
            if (parsedJourneys.isEmpty()) throw RequestException(RequestError.OfflineErrorCode.TRAINSEARCH_EMPTY_RESULT, null)
            return@runCatching parsedJourneys

        }.onFailure {
            // Recoverable errors are only printed and come back as the failed Result; any other
            // error escapes search as an exception.
            if (ErrorPolicy.isRecoverable(it)) {
                it.printStackTrace()
            } else {
                throw  it
            }
        }
    }

    fun createOfflineError(): RequestError = RequestError(
        when {
            !networkClient.isOnline() -> RequestError.OfflineErrorCode.DEVICE_OFFLINE
            else -> RequestError.OfflineErrorCode.NONE
        },
        null,
        null
    )

}
