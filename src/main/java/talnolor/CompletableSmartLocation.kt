package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.data.history.SmartLocationCandidate

/**
 * Smart location that exposes whether its candidate is complete.
 */
class CompletableSmartLocation(
    original: SmartLocationCandidate,
    eager: Boolean = false
) : ObservableSmartLocation(original, eager), CompletableLocation {
    /**
     * This is a fresh mapped LiveData on each get, so observers should keep the instance they
     * subscribed to.
     */
    override val completeCandidates: LiveData<Boolean>
        get() = candidate.map { it.isComplete }
}
