/*
 * Tracks EmojiCompat initialization as a readable Boolean state. If EmojiCompat is not configured,
 * `initFuture` stays null. If loading already succeeded, it holds a ready true value. Otherwise a
 * pending state is created and an init callback is registered, which later replaces `initFuture`
 * with a success or failure state.
 */
package talnolor

import androidx.emoji2.text.EmojiCompat

internal class EmojiCompatStatus {
    var initFuture: ReadableState<Boolean>? = if (EmojiCompat.isConfigured()) createInitFuture() else null

    fun createInitFuture(): ReadableState<Boolean> {
        val emojiCompat = EmojiCompat.get()
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            BooleanState(true)
        } else {
            val future = StateFactory.create(false)
            // The callback writes `true` into this same pending state, so readers that already
            // hold it see it complete on success.
            emojiCompat.registerInitCallback(EmojiInitCallback(future))
            future
        }
    }

    private inner class EmojiInitCallback(private val future: WritableState<Boolean>) : EmojiCompat.InitCallback() {
        override fun onFailed(throwable: Throwable?) {
            initFuture = InitStates.failed
        }

        override fun onInitialized() {
            future.setValue(true)
            initFuture = BooleanState(true)
        }
    }
}
