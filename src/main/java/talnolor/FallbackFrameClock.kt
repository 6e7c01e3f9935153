package talnolor

import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Frame clock that waits about one frame (16 ms) on the main dispatcher and
 * then reports the current System.nanoTime() as the frame time.
 */
object FallbackFrameClock : MonotonicFrameClock {
    /**
     * The onFrame callback always runs on the main dispatcher, whatever context the caller
     * suspends from.
     */
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
        return withContext(Dispatchers.Main) {
            // Wait one frame, then call back with the current time.
            delay(16L)
            // The frame time is read after the delay, not at a display vsync.
            onFrame(System.nanoTime())
        }
    }
}
