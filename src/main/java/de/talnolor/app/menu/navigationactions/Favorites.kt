/*
 * Navigation action tagged favorites, with no key, that hands out a new FavoritesFragment each
 * time its screen is created.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.FavoritesFragment

object Favorites : StackNavigationAction("favorites", R.string.haf_nav_title_favorites, R.drawable.haf_menu_favorites) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return FavoritesFragment()
    }
}
