/*
 * Starts the session once per pending flag, clearing it before launching startSession in the
 * session scope so later calls return early.
 */
package talnolor

import kotlinx.coroutines.launch

internal class SessionStartLambda(private val owner: SessionState) : (ConnectionRequest) -> Unit {
    override fun invoke(request: ConnectionRequest) {
        val sessionState = owner
        if (!sessionState.startPending) {
            return
        }
        sessionState.startPending = false
        sessionState.sessionScope.launch {
            startSession(sessionState, request)
        }
    }
}
