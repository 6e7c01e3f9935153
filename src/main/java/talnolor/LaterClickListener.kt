package talnolor

import android.view.View

/** The footer's button: kind 0 asks the footer's listener for later entries. */
class LaterClickListener(private val kind: Int, private val item: FooterItem) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> item.footerListener?.onLaterClick()
        }
    }
}
