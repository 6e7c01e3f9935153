/*
 * A completion callback that takes the holder's lock, passes a non-cancellation error to
 * ErrorLogger.addSuppressed together with the stored cause, then records that cause and sets the
 * state to ShutDown.
 */
package talnolor

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class ShutdownCallback(private final val holder: StateHolder, private final val cause: Throwable?) :
	Lambda<Unit>(1), (Throwable?) -> Unit {
	public override operator fun invoke(error: Throwable?) {
		val lock = holder.lock
		synchronized(lock) {
			var suppressed = error
			if (cause != null) {
				if (suppressed != null) {
					// cancellation is not worth keeping as a suppressed exception
					if (suppressed is CancellationException) {
						suppressed = null
					}
					if (suppressed != null) {
						ErrorLogger.addSuppressed(cause, suppressed)
					}
				}
			}
			// This runs even when the cause is null, and in that case the incoming error is
			// dropped.
			holder.shutdownCause = cause
			holder.state.value = StateHolder.State.ShutDown
		}
	}
}
