/*
 * Rebuilds its children from a candidate list on each setCandidates call, one item view per
 * candidate. Each item's selection is passed on to the listener set on this layout, together with
 * the item view that was tapped.
 */
package de.talnolor.ui.takemethere.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import de.talnolor.data.history.SmartLocationCandidate

/** The take-me-there destinations in a row, one [TakeMeThereItemView] each; a tap goes to [onCandidateClickListener]. */
class TakeMeThereView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnCandidateClickListener {
        fun onCandidateClick(view: View, candidate: SmartLocationCandidate)
    }

    var onCandidateClickListener: OnCandidateClickListener? = null

    /**
     * Old children are removed first, so a second call replaces the shown candidates instead of
     * adding to them.
     */
    fun setCandidates(candidates: List<SmartLocationCandidate>) {
        removeAllViews()
        candidates.forEach { candidate ->
            val item = TakeMeThereItemView(context)
            item.item = candidate
            item.candidateListener = object : TakeMeThereItemView.CandidateListener {
                override fun onCandidateSelected(smartLocationCandidate: SmartLocationCandidate) {
                    // The listener is read at tap time, so one set after setCandidates still gets
                    // taps; with none set, the tap is dropped.
                    onCandidateClickListener?.onCandidateClick(item, smartLocationCandidate)
                }
            }
            // The padding is 24 raw pixels on each side, not scaled by screen density.
            item.setPadding(24, 24, 24, 24)
            addView(item)
        }
        // An empty list hides the whole row, so it takes no space.
        visibility = if (candidates.isEmpty()) GONE else VISIBLE
    }
}
