package talnolor

import androidx.annotation.StringRes

/**
 * A menu action known by its title; its icon is set by the action itself. It may name the key of a
 * tooltip that explains it.
 */
abstract class TitledMenuAction(@StringRes titleResId: Int) : MenuAction(titleResId, 0, 0) {
    open val tooltipKey: String?
        get() = null
}
