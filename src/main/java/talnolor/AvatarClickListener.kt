package talnolor

import android.view.View

/** Highlights the tapped avatar; the whole list is redrawn so the previous highlight goes. */
class AvatarClickListener(private val adapter: AvatarAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.selectedIndex = position
        adapter.notifyDataSetChanged()
    }
}
