package talnolor

import android.content.Context
import android.os.Bundle

/**
 * A value that a module offers under [key] (found through TokenStore), e.g. a screen to open; it
 * is made from the extras of the request.
 */
interface ScreenStateProvider<T> {
    val key: String

    suspend fun getValue(context: Context, bundle: Bundle?): T
}
