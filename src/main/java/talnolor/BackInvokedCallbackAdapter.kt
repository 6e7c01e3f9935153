/*
 * Adapts a Kotlin lambda to the platform's back-invoked callback.
 */
package talnolor

import android.window.OnBackInvokedCallback

class BackInvokedCallbackAdapter(private val callback: () -> Unit) : OnBackInvokedCallback {
    override fun onBackInvoked() { callback.invoke() }
}
