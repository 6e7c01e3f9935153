/*
 * Menu entry tagged "more" that builds a new MoreScreen in the bottom stack.
 */
package de.talnolor.app.menu.navigationactions

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.MoreScreen

/**
 * This action opens the [MoreScreen].
 *
 */
object More : StackNavigationAction(
    "more",
    R.string.haf_nav_title_more,
    R.drawable.haf_menu_more
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        return MoreScreen().apply {
            // The screen receives the menu title as a resource id, so both show the same text.
            arguments = bundleOf(
                "EXTRA_TITLE_RES_ID" to R.string.haf_nav_title_more
            )
        }
    }
}
