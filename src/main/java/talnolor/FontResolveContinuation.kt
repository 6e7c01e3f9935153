package talnolor

/**
 * Coroutine body that loads the fonts of [loader].
 */
class FontResolveContinuation(val loader: AsyncFontLoader) {
    suspend fun invokeSuspend() {
        // Any exception thrown by load propagates out of invokeSuspend.
        loader.load()
    }
}
