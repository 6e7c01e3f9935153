package talnolor

import android.view.View

/**
 * Click listener that reports the given position to the section's listener, if one is set.
 */
class ViaIndexClickListener(
    val adapter: ViaOptionSection,
    val position: Int
) : View.OnClickListener {
    /**
     * The position is fixed when created; without a listener, clicks are ignored.
     */
    override fun onClick(v: View?) {
        adapter.viaClickListener?.onViaIndex(position)
    }
}
