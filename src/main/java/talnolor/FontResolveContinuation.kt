@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package talnolor

import androidx.compose.ui.text.font.AsyncFontListLoader

/**
 * Coroutine body that loads the fonts of [loader].
 */
class FontResolveContinuation(val loader: AsyncFontListLoader) {
    suspend fun invokeSuspend() {
        // Any exception thrown by load propagates out of invokeSuspend.
        loader.load()
    }
}
