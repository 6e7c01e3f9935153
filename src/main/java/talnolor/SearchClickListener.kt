package talnolor

import android.content.DialogInterface

/** The "to the search" button of the flyout's dialog when every via is taken: opens the planner's form. */
class SearchClickListener(private val owner: MapFlyoutClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScreenTarget.Builder(0).show(owner.viewNavigation, false)
    }
}
