package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams

/** Loads a location's details (lines, products, info texts) from the server. */
object LocationDetailsHelper {

    /** The location with its details; [copyDetails] takes the details over into the given location. */
    suspend fun loadDetails(location: Location, context: Context, copyDetails: Boolean): Result<Location> =
        LocationDetailsUpdate(context, location, null, copyDetails).updateWithLocDetails()

    /**
     * The first location that a search for [location] (e.g. by its name) finds, or null. Blocks, so
     * it runs off the main thread; a failed search is thrown as a RequestException.
     */
    @JvmStatic
    @Throws(RequestException::class, InterruptedException::class)
    fun resolveLocation(context: Context, location: Location): Location? {
        val params = TalnolorLocationRequestParams()
        params.setLocation(location)
        return try {
            createLocationRepository(context.applicationContext).searchBlocking(params).firstOrNull()
        } catch (e: RequestException) {
            throw e
        } catch (e: InterruptedException) {
            throw e
        } catch (e: Exception) {
            throw RequestException(RequestError(e.message))
        }
    }
}
