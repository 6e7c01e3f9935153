package talnolor

import android.content.Context
import de.talnolor.data.Location

/** Loads a location's details (lines, products, info texts) from the server. */
object LocationDetailsHelper {

    /** The location with its details; [copyDetails] takes the details over into the given location. */
    suspend fun loadDetails(location: Location, context: Context, copyDetails: Boolean): Result<Location> =
        LocationDetailsUpdate(context, location, null, copyDetails).updateWithLocDetails()
}
