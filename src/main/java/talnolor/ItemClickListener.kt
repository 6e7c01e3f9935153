/*
 * On click, passes the stored via index to the section's duration listener, if one is set.
 */
package talnolor

import android.view.View

class ItemClickListener(private val viaSection: ViaOptionSection, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        viaSection.durationClickListener?.onViaIndex(index)
    }
}
