/*
 * Forwards each scroll change that a view tree observer reports to the Compose view's
 * onScrollChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.view.ViewTreeObserver
import androidx.compose.ui.platform.AndroidComposeView

internal class ScrollChangedListener(val view: AndroidComposeView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        view.onScrollChanged()
    }
}
