/*
 * Composable function object that skips to the group end when changed masked with 0xb equals 0x2
 * and the composer is skipping, and otherwise throws NullPointerException.
 */
package talnolor

import androidx.compose.runtime.Composer

class ComposeContentLambda(
    val content: ComposableContent<Any?>,
    val value: Any?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            throw NullPointerException()
        }
    }
}
