package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.history.SmartLocationCandidate

/**
 * A smart location being edited: [candidate] follows each change of it, starting with [original].
 * [eager] is kept for the editor that asks whether changes apply at once.
 */
open class ObservableSmartLocation(original: SmartLocationCandidate, val eager: Boolean = false) {
    private val mutableCandidate = MutableLiveData(original)
    val candidate: LiveData<SmartLocationCandidate> = mutableCandidate

    fun update(candidate: SmartLocationCandidate) {
        mutableCandidate.value = candidate
    }
}

/** A location being edited that tells whether it is complete enough to be kept. */
interface CompletableLocation {
    val completeCandidates: LiveData<Boolean>
}
