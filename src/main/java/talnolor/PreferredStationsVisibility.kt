/*
 * Shows or hides the preferred-stations group as a Boolean callback, animating the change.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager

class PreferredStationsVisibility(val preferredStationsContainer: View, val preferredStationsGroup: Group) :
    Function1<Boolean, Unit> {
    override fun invoke(isVisible: Boolean) {
        // The container's parent must be a ViewGroup, or the cast throws.
        TransitionManager.beginDelayedTransition(preferredStationsContainer.parent as ViewGroup, null)
        preferredStationsGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
