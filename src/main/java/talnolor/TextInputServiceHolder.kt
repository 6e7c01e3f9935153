package talnolor

import java.util.concurrent.atomic.AtomicReference

internal class TextInputServiceHolder(
    platformTextInputService: PlatformTextInputService
) {
    /**
     * Starts empty; it holds a value of any type.
     */
    private val current = AtomicReference<Any?>(null)

}
