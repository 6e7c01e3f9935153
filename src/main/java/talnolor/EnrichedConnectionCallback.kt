package talnolor

import de.talnolor.data.Connection
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Shows the enriched [connection] (enrichAsync) in the details, unless another one was asked for since. */
class EnrichedConnectionCallback(val screen: ConnectionDetailsScreen, val connection: Connection) : (Connection) -> Unit {
    override fun invoke(enriched: Connection) {
        if (screen.enriched === connection && screen.view != null) screen.setConnection(enriched)
    }
}
