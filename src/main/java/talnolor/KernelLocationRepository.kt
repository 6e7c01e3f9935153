/*
 * Location repository that resolves each request parameter to a location and passes it to the
 * kernel inside runOnKernel, then returns what it collects as a Result. When a parameter has no
 * location, the centre of its bounding box is used if isUseRegion is set. locatingType 0 follows
 * the station path under a class-wide lock, and any other type uses the location's geo point.
 * searchBlocking runs the same suspend search for callers that cannot suspend.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.jni.HLibTalnolorKernel
import de.talnolor.jni.HLibString
import de.talnolor.utils.KernelResourceProvider
import de.talnolor.utils.runBlockingCatchingInterruption
import java.util.ArrayList
import java.util.Vector

class KernelLocationRepository(context: Context) : LocationRepository {
    private val resourceProvider = KernelResourceProvider(context)

    override suspend fun search(requestParams: Array<out TalnolorLocationRequestParams>): Result<ArrayList<Location>> = runOnKernel {
        val result = ArrayList<Location>()
        requestParams.forEach { param ->
            var location = param.location
            // An explicit location always takes priority over the region, and the synthetic
            // location carries only the box centre as its geo point.
            if (location == null && param.isUseRegion) {
                val geoRect = GeoRect(param.boundingBoxLL, param.boundingBoxUR)
                location = Location("centerofboundingbox", geoPoint = geoRect.center)
            }
            // Parameters that have neither a location nor a region are skipped instead of failing
            // the whole search.
            if (location == null) return@forEach
            if (param.locatingType == 0) {
                param.role
                param.maxLocations
                // Locking on the KernelStationSearch class serialises this block across all
                // repository instances, not only this one.
                synchronized(KernelStationSearch::class.java) {
                    Vector<Any>()
                    if (location.stationNumber != 0) location.stationNumber.toString() else location.name
                    HLibString(0)
                    throw NullPointerException()
                }
            } else {
                location.requireGeoPoint().let { geoPoint ->
                    Vector<Any>()
                    geoPoint.longitudeE6
                    geoPoint.latitudeE6
                    HLibTalnolorKernel.ensureLoaded()
                    throw NullPointerException()
                }
            }
        }
        Result.success(result)
    }

    /**
     * Unwraps twice: the inner getOrThrow raises a failed search, and the outer one raises
     * whatever the blocking helper reports.
     */
    override fun searchBlocking(vararg requestParams: TalnolorLocationRequestParams): List<Location> = runBlockingCatchingInterruption {
        search(arrayOf(*requestParams)).getOrThrow()
    }.getOrThrow()

    override fun setCacheMode(mode: DataSource.LoadMode, key: String) {
        throw NullPointerException()
    }

}
