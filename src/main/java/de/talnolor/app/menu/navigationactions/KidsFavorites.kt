/*
 * Navigation action tagged kidsapp_favorites that creates a new KidsFavoritesFragment on every
 * screen request, with its own title and the favorites icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.KidsFavoritesFragment

object KidsFavorites : StackNavigationAction(
    "kidsapp_favorites", R.string.haf_nav_title_kidsapp_favorites, R.drawable.haf_menu_favorites
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return KidsFavoritesFragment()
    }
}
