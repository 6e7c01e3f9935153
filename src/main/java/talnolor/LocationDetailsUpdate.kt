/*
 * Fetches details for one location with an HCI details request and wraps the outcome in a Result.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException

class LocationDetailsUpdate(
    private val context: Context,
    private val location: Location,
    private val filter: Int?,
    private val copyDetails: Boolean) {

    /**
     * Updates the location with details using a loc details request.
     */
    suspend fun updateWithLocDetails(): Result<Location> {
        var updatedLocation : Location
        updatedLocation = location
        try {
            val handler = HciConfigs.createLocationHandler(context)
            val request = handler.createDetailsRequest(location, filter)
            val client = HciTransport(context)
            val response = client.execute(request)
            val firstLocationFromLocationRequest: Location? = LocationConverter.findFirstLocation(response, location, copyDetails)

            // If the response has no matching location, the original location is returned as the
            // success value.
            if (firstLocationFromLocationRequest != null) {
                // The copy is made with type aliases converted, so callers do not share the
                // converter's instance.
                updatedLocation = firstLocationFromLocationRequest.copy(convertToTypeAliases = true)
            }
            return Result.success(updatedLocation)
        }
        catch (error: Throwable){
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failed request.
            if (error is CancellationException)
                throw error
            else {
                // Any other error becomes a failure result, and UNKNOWN is used when the
                // conversion yields null.
                return error.toRequestError().toFailure() ?: RequestError.OfflineErrorCode.UNKNOWN.toFailure()
            }
        }
    }
}
