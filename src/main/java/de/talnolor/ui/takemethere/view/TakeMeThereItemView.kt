package de.talnolor.ui.takemethere.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.history.SmartLocationCandidate

/** One take-me-there destination, shown by its name; a tap hands it to [candidateListener]. */
class TakeMeThereItemView(context: Context) : AppCompatTextView(context) {

    interface CandidateListener {
        fun onCandidateSelected(smartLocationCandidate: SmartLocationCandidate)
    }

    var item: SmartLocationCandidate? = null
        set(value) {
            field = value
            text = value?.title ?: value?.location?.name
        }

    var candidateListener: CandidateListener? = null

    init {
        setOnClickListener { item?.let { candidateListener?.onCandidateSelected(it) } }
    }
}
