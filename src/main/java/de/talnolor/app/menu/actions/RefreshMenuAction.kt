package de.talnolor.app.menu.actions

import de.talnolor.android.R

/**
 * The refresh entry of a screen's options menu.
 */
class RefreshMenuAction(priority: Int, action: Runnable) :
    SimpleMenuAction(R.string.haf_refresh, R.drawable.haf_action_refresh, priority, action)
