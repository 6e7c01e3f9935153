/*
 * Takes a platform text input service and keeps an atomic reference that starts out null.
 */
package talnolor

import java.util.concurrent.atomic.AtomicReference
import androidx.compose.ui.text.input.PlatformTextInputService

internal class TextInputServiceHolder(
    platformTextInputService: PlatformTextInputService
) {
    private val current = AtomicReference<Any?>(null)

}
