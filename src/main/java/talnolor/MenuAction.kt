package talnolor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of a screen's options menu. The screen shows its visible actions sorted by [priority];
 * changing visibility or enablement asks the activity to rebuild the menu.
 */
abstract class MenuAction(
    @StringRes var titleResId: Int,
    @DrawableRes var iconResId: Int,
    open val priority: Int
) {
    /** Id of the menu item; each action gets its own unless it names one. */
    open val itemId: Int = nextItemId++

    var visible = true
        private set

    var enabled = true
        internal set

    /** Off for actions that belong in the overflow menu even when the bar has room. */
    var showAsActionIfRoom = true
        private set

    /** Set by the screen that shows the action, so that changes reach the menu. */
    internal var onChanged: Runnable? = null

    fun setVisible(visible: Boolean): MenuAction {
        this.visible = visible
        onChanged?.run()
        return this
    }

    fun setEnabled(enabled: Boolean): MenuAction {
        this.enabled = enabled
        refresh()
        return this
    }

    /** Shows the action's current state in the menu. */
    fun refresh() {
        onChanged?.run()
    }

    fun setShowAsActionIfRoom(show: Boolean): MenuAction {
        showAsActionIfRoom = show
        onChanged?.run()
        return this
    }

    abstract fun execute()

    private companion object {
        var nextItemId = 0x7f0f0000
    }
}
