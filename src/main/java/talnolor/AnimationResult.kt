/*
 * Holds the final AnimationState of a finished animation together with the reason it ended, and
 * prints both in toString.
 */
package talnolor

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector

public class AnimationResult<T, V : AnimationVector>(
    public val endState: AnimationState<T, V>,
    public val endReason: AnimationEndReason
) {
    override fun toString(): String {
        return "AnimationResult(endReason=$endReason, endState=$endState)"
    }
}
