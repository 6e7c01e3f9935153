/*
 * Animator listener that shows the flyout's recenter button when a show animation starts and hides
 * it when a hide animation ends, so the button stays visible through either animation.
 */
package talnolor

import android.animation.Animator
import de.talnolor.utils.ViewUtils

class VisibilityAnimatorListener(
    private val show: Boolean,
    private val owner: WalkDirectionsFlyout
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (show) {
            true -> ViewUtils.setVisible(owner.recenterButton, true)
            false -> Unit
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (show) {
            true -> Unit
            false -> ViewUtils.setVisible(owner.recenterButton, false)
        }
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled hide still hides the button.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
