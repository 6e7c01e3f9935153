/*
 * Holds one shared composable lambda whose body emits nothing and, when Compose allows skipping,
 * skips straight to its group end.
 */
package talnolor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object EmptyContentLambda {
    // composable lambda that emits no content
    @JvmField
    val content: ComposableLambda = composableLambdaInstance(-1741544742, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    })
}
