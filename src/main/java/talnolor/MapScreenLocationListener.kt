/*
 * Writes a location chosen on the map into the shared ConnectionRequest and then starts a
 * navigation request that carries the updated request.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen

class MapScreenLocationListener(
    private val mapScreen: MapScreen
) : OnLocationSelectedListener {

    override fun onLocationSelected(location: Location?, id: Int) {
        // The cast throws if the shared holder contains anything other than a ConnectionRequest.
        val connectionInfo = ConnectionRequestStore.holder.get() as ConnectionRequest
        var state = 100
        // 100 selects the start, 3xx a via slot, anything else the destination
        if (id == 100) {
            connectionInfo.startLocation = location
            connectionInfo.startLocationInfo = null
            connectionInfo.startLocationOptions = null
            // Setting a new start drops its cached info and options, and the state becomes 200.
            state = 200
        } else if ((id / 100 * 100) == 300) {
            connectionInfo.viaLocations[id - 300] = location
            state = 300
        } else {
            connectionInfo.targetLocation = location
        }
        // The state passed to RequestConfiguration is 200 after a start, 300 after a via, and 100
        // after a destination.
        val viewNavigation = ViewNavigationProviders.provideTalnolorViewNavigation(mapScreen)
        NavigationRequest.Builder(
            RequestConfiguration(state)
        ).apply { requestParams = connectionInfo }.start(viewNavigation, false)
    }

}
