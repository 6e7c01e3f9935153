package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Connection
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.launch

/**
 * Opens the map view for a given connection.
 */
fun showConnectionOnMap(
    talnolorViewNavigation: ViewNavigation,
    talnolorView: BaseScreenFragment,
    connection: Connection
) {
    // "default" and 30 are passed to the factory as they stand.
    val mapScreen = MapScreen.ScreenFactory.newInstance(
        "default",
        30
    )

    mapScreen.title = talnolorView.title

    val mapModel = MapViewModel.forScreen(talnolorView.requireActivity(), mapScreen, null)
    // Runs in the map screen's own scope, so loading stops if that screen is destroyed.
    mapScreen.lifecycleScope.launch {
        showConnectionOnMap(mapModel, connection)
    }

    // Navigates right away, without waiting for the launched load.
    talnolorViewNavigation.show(mapScreen, 7)
}

/** Opens the map with the [connections] of a search listed below it; the first is drawn, a tap draws another. */
fun showConnectionsOnMap(
    talnolorViewNavigation: ViewNavigation,
    talnolorView: BaseScreenFragment,
    connections: LiveData<List<Connection>>,
    request: ConnectionRequest?
) {
    val mapScreen = MapScreen.ScreenFactory.newInstance("default", 30)
    mapScreen.title = talnolorView.title
    mapScreen.connectionList = connections
    mapScreen.connectionRequest = request
    talnolorViewNavigation.show(mapScreen, 7)
}
