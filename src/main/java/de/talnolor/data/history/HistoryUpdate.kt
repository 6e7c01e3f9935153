/*
 * Spreads revitalised locations over the stores that hold locations: the location history, the
 * connection request history, the current connection request and the current departure request.
 * The locations arrive as a map from location checksum to replacement, where null marks a broken
 * location. toRevitalizationMap turns revitalisation entries into that map, and the force flag
 * decides whether unchanged entries are included. getAllLocationForRevitalization collects the
 * locations from the same stores. revitalizeLocation and applyRevitalizedConnectionRequestParams
 * call revitaliseLocations inside runBlocking, so they block the calling thread.
 */
package de.talnolor.data.history

import android.content.Context
import de.talnolor.data.TalnolorDataTypes.RevitalisationState
import de.talnolor.data.Location
import de.talnolor.utils.ConnectionRequestParamsRevitalizer
import de.talnolor.utils.StationTableRequestParamsRevitalizer
import talnolor.ConnectionRequestStore
import talnolor.DepartureRequestHolder
import talnolor.ConnectionRequest
import talnolor.DepartureRequest
import talnolor.Revitalisation as RevitalisationEntry
import talnolor.revitaliseLocations
import kotlinx.coroutines.runBlocking

object HistoryUpdate {
    
    /**
     * This flag is read and written only through the synchronized accessors below.
     */
    private var forceLocationUpdate : Boolean = false

    @JvmStatic
    @Synchronized fun isForceLocationUpdate(): Boolean {
        return forceLocationUpdate
    }

    @JvmStatic
    @Synchronized fun setForceLocationUpdate(forceLocationUpdate: Boolean) {
        HistoryUpdate.forceLocationUpdate = forceLocationUpdate
    }

    @JvmStatic
    fun applyRevitalizedLocations(locationMap: HashMap<String, Location?>, forceUpdate: Boolean) {
        val locationRevitalizer = SmartLocationRevitalizer()
        val locationHistory = History.getLocationHistoryRepository()
        locationHistory.applyRevitalizedLocations(locationRevitalizer, locationMap, forceUpdate)

        val connectionInfoHistory = History.getConnectionRequestHistory()
        val connectionInfoRevitalizer = ConnectionRequestParamsRevitalizer
        connectionInfoHistory.applyRevitalizedLocations(connectionInfoRevitalizer, locationMap, forceUpdate)

        val connectionRequest = ConnectionRequestStore.holder.get()
        val updatedConnectionRequest = connectionInfoRevitalizer.applyRevitalizedLocations(connectionRequest, locationMap, forceUpdate)

        // A request that cannot be revitalised is replaced with an empty one. A request is stored
        // again only when a different instance comes back, so unchanged requests are not set
        // again.
        if (updatedConnectionRequest == null) {
            ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        } else if (connectionRequest !== updatedConnectionRequest) {
            ConnectionRequestStore.holder.set(updatedConnectionRequest)
        }

        val tableRequest = DepartureRequestHolder.currentRequest()
        val updatedTableRequest = StationTableRequestParamsRevitalizer.applyRevitalizedLocations(tableRequest, locationMap, forceUpdate)

        // Follows the same rule for the departure request: null resets it to an empty request, and
        // only a new instance is stored.
        if (updatedTableRequest == null) {
            DepartureRequestHolder.setRequest(DepartureRequest())
        } else if (tableRequest !== updatedTableRequest) {
            DepartureRequestHolder.setRequest(updatedTableRequest)
        }
    }

    @JvmStatic
    fun applyRevitalizedConnectionRequestParams(revitalizedLocations: List<RevitalisationEntry>, connectionRequest: ConnectionRequest?, context: Context?): ConnectionRequest? {
        val locationMap = toRevitalizationMap(revitalizedLocations)
        // All stores are updated first, without force, and then the given request is revitalised
        // with the same map.
        applyRevitalizedLocations(locationMap, false)

        val updatedRequest = ConnectionRequestParamsRevitalizer.applyRevitalizedLocations(connectionRequest, locationMap, false)

        // If the map cannot revitalise the given request, its own locations are revitalised on the
        // spot. The recursive call passes a null context, so this happens at most once.
        if (updatedRequest == null && context != null) {
            val allLocations = HashMap<String, Location>()
            ConnectionRequestParamsRevitalizer.extractLocations(connectionRequest, allLocations)

            val moreRevitalizedLocations = runBlocking {
                revitaliseLocations(context, allLocations)
            }

            return applyRevitalizedConnectionRequestParams(moreRevitalizedLocations, connectionRequest, null)
        }

        return updatedRequest
    }

    @JvmStatic
    fun applyRevitalizedLocations(revitalizedLocations: List<RevitalisationEntry>, forceUpdate: Boolean) {
        applyRevitalizedLocations(toRevitalizationMap(revitalizedLocations), forceUpdate)
    }

    @JvmStatic
    fun applyRevitalizedStationTableRequestParams(revitalizedLocations: List<RevitalisationEntry>, tableRequest: DepartureRequest?): DepartureRequest? {
        val locationMap = toRevitalizationMap(revitalizedLocations)
        applyRevitalizedLocations(locationMap, false)

        // The departure request is handled like the connection request, but without a second
        // revitalisation attempt.
        return StationTableRequestParamsRevitalizer.applyRevitalizedLocations(tableRequest, locationMap, false)
    }

    @JvmStatic
    fun toRevitalizationMap(revitalizedLocations: List<RevitalisationEntry>): HashMap<String, Location?> {
        val locationMap = HashMap<String, Location?>()

        for (entry in revitalizedLocations) {
            val state = entry.state
            // Each entry must have an id; a null id throws NullPointerException.
            val checksum = entry.id!!

            // BROKEN maps to null and UPDATE to the new location. Any other state is included only
            // while the force flag is set.
            when (state) {
                RevitalisationState.BROKEN -> locationMap[checksum] = null
                RevitalisationState.UPDATE -> locationMap[checksum] = entry.location
                else -> if (HistoryUpdate.isForceLocationUpdate()) {
                    locationMap[checksum] = entry.location
                }
            }
        }

        return locationMap
    }

    @JvmStatic
    fun getAllLocationForRevitalization(): Map<String, Location> {
        val locations = HashMap<String, Location>()

        val locationHistory = History.getLocationHistoryRepository()
        // putAll lets a later source overwrite an earlier entry with the same checksum.
        locations.putAll(locationHistory.extractLocations(SmartLocationRevitalizer()))

        val connectionHistory = History.getConnectionRequestHistory()
        locations.putAll(connectionHistory.extractLocations(ConnectionRequestParamsRevitalizer))

        ConnectionRequestParamsRevitalizer.extractLocations(ConnectionRequestStore.holder.get(), locations)
        StationTableRequestParamsRevitalizer.extractLocations(DepartureRequestHolder.currentRequest(), locations)

        return locations
    }


    /**
     * Try to revitalize the location if it is already in the location history. Returns the input location if
     * it is not in the history or no valid information could be found.
     *
     * @param location       The location to revitalize.
     * @param context        An android context used for the revitalization.
     * @param preferBackend  If `false`, the location returned by the backend is looked up in the history, otherwise the given one.
     * @return The location found in the history, or null if there is none.
     */
    @JvmStatic
    fun revitalizeLocation(location: Location, context: Context, preferBackend: Boolean): Location? {
        val locationHistory = History.getLocationHistory()

        // Only locations that are already in the history are sent for revitalisation.
        if (locationHistory.getItem(SmartLocation(location)) == null) {
            return location
        }

        val checksumMap = HashMap<String, Location>()
        checksumMap[location.createKey()] = location

        val revitalized = runBlocking {
            revitaliseLocations(context, checksumMap)
        }

        // An empty result leaves the input location unchanged.
        if (revitalized.size == 0) {
            return location
        }

        applyRevitalizedLocations(revitalized, false)

        // With preferBackend false, the first result's location is used, or the input if it is
        // null. The history lookup below returns null if that location is not stored.
        val effectiveLocation = if (!preferBackend) revitalized[0].location ?: location else location

        return locationHistory.getItem(SmartLocation(effectiveLocation))?.data?.location
    }
}
