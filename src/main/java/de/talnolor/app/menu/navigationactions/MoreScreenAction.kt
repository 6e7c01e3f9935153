package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.NavigationAction
import talnolor.BaseScreenFragment

/**
 * A [NavigationAction] which can provide a screen to be shown on its own.
 * By default no screen is provided.
 *
 */
interface MoreScreenAction : NavigationAction {

    /**
     * Returning null means this action has no screen of its own; callers must handle null.
     */
    fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return null
    }
}
