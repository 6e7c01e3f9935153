/*
 * Routes a click to one of three targets, chosen by the type code given at construction. Type 0
 * runs a flyout's destination callback, type 1 dismisses a dialog, and any other value handles a
 * take-me-there item view.
 */
package talnolor

import android.view.View

import de.talnolor.ui.takemethere.view.TakeMeThereItemView

class ClickDispatcher4(
    val type: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(clicked: View?) {
        // The target must match the type, or the cast throws ClassCastException, e.g. type 1 with
        // a HistoryFlyout target.
        when (type) {
            0 -> (target as HistoryFlyout).onPickDestinationClicked.invoke()
            1 -> (target as ContactPermissionInfoDialog).dismiss()
            else -> {
                val view = target as TakeMeThereItemView
                // Nothing happens without an item. Complete candidates go to the view listener,
                // incomplete ones to the candidate listener.
                view.item?.let { candidate ->
                    if (candidate.isComplete) {
                        view.listener?.onClick(view)
                    } else {
                        view.item?.let {
                            view.candidateListener?.onCandidateSelected(it)
                        }
                    }
                }
            }
        }
    }
}
