/*
 * Base for navigation actions that keep tag, title, icon (0 by default) and key as plain values
 * and never show a badge.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.app.menu.NavigationAction

abstract class DefaultNavigationAction(override val tag: String, override val title: Int, override val icon: Int = 0, override val key: String? = null) : NavigationAction {
    override val hasBadge: Boolean
        get() = false
}
