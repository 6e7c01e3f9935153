/*
 * Runs the session's outgoing frame sender and, however it ends, cancels the outgoing channel and
 * closes the raw session in the finally block. Closed-channel exceptions end quietly, and
 * cancellation sends a normal close. Any other failure cancels outgoing with that cause and closes
 * the raw session with an internal-error reason that carries the cause text.
 */
package talnolor

import java.util.concurrent.CancellationException
import io.ktor.websocket.CloseReason

private suspend fun DefaultWebSocketSessionImpl.runOutgoingProcessor() {
    try {
        sendOutgoingFrames()
    } catch (io: SendChannelClosedException) {
    } catch (closeException: ReceiveChannelClosedException) {
    } catch (cause: CancellationException) {
        sendClose(CloseReason(CloseReason.Code.NORMAL, ""), null)
    } catch (cause: Throwable) {
        outgoing.cancel(cancellationException(cause, "Failed to send frame"))
        rawSession.closeWithReason(
            when (cause) {
                is CancellationException -> CloseReason(CloseReason.Code.NORMAL, "")
                else -> CloseReason(CloseReason.Code.INTERNAL_ERROR, cause.toString())
            }
        )
    } finally {
        outgoing.cancel(null)
        rawSession.closeSession()
    }
}
