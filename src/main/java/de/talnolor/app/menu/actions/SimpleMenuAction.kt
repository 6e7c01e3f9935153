package de.talnolor.app.menu.actions

import talnolor.MenuAction

/**
 * Menu action that runs [action] when picked.
 */
open class SimpleMenuAction(
    titleResId: Int,
    iconResId: Int,
    priority: Int,
    private val action: Runnable
) : MenuAction(titleResId, iconResId, priority) {
    override fun execute() {
        action.run()
    }
}
