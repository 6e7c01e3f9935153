/*
 * Casts the incoming value to a nullable map, then hands it to the animator in a coroutine
 * launched on the holder's lifecycle scope.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MapResultLambda(
    private val viewModel: LifecycleHolder,
    private val handler: LiveJourneyAnimator
) : Function1<Any?, Unit> {
    override fun invoke(source: Any?) {
        val map = source as Map<*, *>?
        viewModel.lifecycleScope.launch {
            handler.applyResult(map)
        }
    }
}
