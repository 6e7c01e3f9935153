package talnolor

import android.view.View
import android.view.ViewTreeObserver

/**
 * Lets a card's scrolling content fill at least the height of its scroll view, so that the
 * card's background reaches the bottom while the content is short.
 */
class NavigateLayoutListener(
    private val scrollView: View,
    private val scrollableContent: View,
    private val card: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (scrollableContent.minimumHeight != scrollView.height) {
            scrollableContent.minimumHeight = scrollView.height
            card.requestLayout()
        }
    }
}
