/*
 * Ends the operation's animator when the cancellation signal fires; end(), unlike cancel(), jumps
 * the animation to its final values and notifies its listeners of the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package talnolor

import android.animation.Animator
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import java.util.Objects
import androidx.core.os.CancellationSignal

class AnimatorCancelListener(private val animator: Animator, private val operation: SpecialEffectsController.Operation) : CancellationSignal.OnCancelListener {
    override fun onCancel() {
        animator.end()
        if (FragmentManager.isLoggingEnabled(2)) {
            Objects.toString(operation)
        }
    }
}
