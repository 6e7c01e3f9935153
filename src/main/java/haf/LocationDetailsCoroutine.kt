/*
 * Loads one location's details as a suspend call, with the helper's third argument set to false.
 */
package haf

import android.content.Context
import de.talnolor.data.Location
import talnolor.LocationDetailsHelper

class LocationDetailsCoroutine(private val location : Location, private val context : Context) {

    suspend fun load() = LocationDetailsHelper.loadDetails(location, context, false)
}
