/*
 * Asks the server for current details of a set of stored locations and turns the answer into
 * revitalisation states. Failures are returned as a Result instead of being thrown.
 */
package haf

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException
import talnolor.HciConfigs
import talnolor.HciResult
import talnolor.HciTransport
import talnolor.LocationConverter
import talnolor.RequestError
import talnolor.Revitalisation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciRevitalizedLocationsProvider(private val context: Context) : LocationsRevitalizer {

    /**
     * An empty map gives an empty success without any network work.
     */
    override suspend fun revitalizeLocations(locations: Map<String, Location>): Result<List<Revitalisation>> = if (locations.isEmpty()) {
        Result.success(emptyList())
    } else {
        // The blocking transport call runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                HciConfigs.createLocationHandler(context).run {
                    HciTransport(context).execute(createLocationsDetailsRequest(locations)) as HciResult
                }.let { Result.success(LocationConverter.getRevitalisationStates(it)) }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the calling coroutine still stops. Any other error
                // becomes a request-error failure, or the UNKNOWN offline code when that
                // conversion yields null.
                if (e is CancellationException) throw e
                e.toRequestError().toFailure() ?: RequestError.OfflineErrorCode.UNKNOWN.toFailure()
            }
        }
    }
}
