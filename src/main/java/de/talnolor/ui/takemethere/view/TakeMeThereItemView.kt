package de.talnolor.ui.takemethere.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.history.SmartLocationCandidate
import talnolor.ClickDispatcher4

/** One take-me-there destination, shown by its name; a tap hands it on (ClickDispatcher4). */
class TakeMeThereItemView(context: Context) : AppCompatTextView(context) {

    interface CandidateListener {
        fun onCandidateSelected(smartLocationCandidate: SmartLocationCandidate)
    }

    var item: SmartLocationCandidate? = null
        set(value) {
            field = value
            text = value?.title ?: value?.location?.name
        }

    /** Told of a tap on a candidate without its location yet, to have it chosen. */
    var candidateListener: CandidateListener? = null

    /** A tap on a complete candidate: by default it goes to [candidateListener] too. */
    var listener: OnClickListener? = OnClickListener { item?.let { candidateListener?.onCandidateSelected(it) } }

    init {
        setOnClickListener(ClickDispatcher4(2, this))
    }
}
