/*
 * News menu entry that builds a new NewsFeedListScreen on each call; the narrowed return type
 * satisfies both StackNavigationAction and MoreScreenAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.NewsFeedListScreen

/**
 * News shows the [NewsFeedListScreen].
 *
 */
object News : StackNavigationAction(
    "news",
    R.string.haf_nav_title_news,
    R.drawable.haf_menu_rss,
    "news"
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): NewsFeedListScreen {
        return NewsFeedListScreen()
    }
}
