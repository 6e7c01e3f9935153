package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.navigationactions.ConnectionSearch

/** The search that the home screen's simple search module starts: the planner with the module's request. */
class SimpleSearchRequest {

    /** The module's input: the request it shows, and where the planner opens. */
    class Params(val activity: FragmentActivity, val navigation: ViewNavigation, val request: ConnectionRequest?)

    class Builder {
        /** Opens the planner on the request of [params]; nothing without a request. */
        fun start(params: Params?) {
            val request = params?.request ?: return
            ConnectionRequestStore.holder.set(request)
            params.navigation.show(ConnectionSearch.createScreen(params.activity)!!, 7)
        }
    }
}
