package talnolor

import android.view.View

/** A tap beside the open group list closes it. */
class GroupListDismissListener(private val selector: ConnectionGroupSelector) : View.OnClickListener {
    override fun onClick(v: View?) = selector.closeGroupList()
}
