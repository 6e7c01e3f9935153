package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The tracking SDK's session (MARSession) of one run of the app: it is pending from the start
 * until the first connection request, which starts it (SessionStartLambda), once.
 */
class SessionState(context: Context) {
    val context: Context = context.applicationContext ?: context

    /** True until the run's first connection request. */
    var startPending = true

    val sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Called with each connection request that is searched. */
    val onConnectionRequest: (ConnectionRequest) -> Unit = SessionStartLambda(this)
}

/**
 * Starts the session where the app has it (MAR_SESSION_ENABLED) and the user let it run. The
 * request is not handed on: the session measures the app's use, not the trips asked for.
 */
@Suppress("UNUSED_PARAMETER")
internal fun startSession(state: SessionState, request: ConnectionRequest) {
    if (!MainConfig.instance.getBoolean("MAR_SESSION_ENABLED", false) || !MARSession.isEnabled(state.context)) return
    try {
        if (!MARSession.initialized) MARSession.init(state.context)
        MARSession.startSession()
    } catch (e: MARSessionException) {
        // Without its session the app works on untracked.
    }
}
