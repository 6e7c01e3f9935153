package talnolor

import android.view.View

/** What a flyout shows between its header and footer, told when the flyout collapses and expands. */
interface FlyoutContent {
    val contentView: View

    fun onCollapsed()

    fun onExpanded()
}
