package talnolor

import android.os.Bundle
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/** The trip planner's request screen, built from its options and the request it starts with. */
object TalnolorView {
    class Builder(private val options: TalnolorViewOptions) {
        var connectionRequest: ConnectionRequest? = null

        /** [arguments] are added to the screen's own ones; may be null. */
        fun build(arguments: Bundle?): ConnectionRequestScreen = ConnectionRequestScreen().also { screen ->
            screen.arguments = Bundle().apply {
                arguments?.let { putAll(it) }
                putSerializable(ConnectionRequestScreen.ARG_OPTIONS, options)
                connectionRequest?.let { putString(ConnectionRequestScreen.ARG_REQUEST, it.serialize2(0)) }
            }
        }
    }
}
