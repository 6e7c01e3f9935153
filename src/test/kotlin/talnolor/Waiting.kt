package talnolor

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (typing delays, posted results) until [check] holds, for at most ten seconds of
 * the looper's clock; the stand-ins answer on their own threads, so real time passes between the steps.
 */
internal fun waitFor(check: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (check()) return
        Thread.sleep(100)
    }
}
