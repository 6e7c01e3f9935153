/*
 * Opens a bottom sheet dialog fully expanded, at its content's height.
 */
package de.talnolor.utils.material

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetUtils {
    /** Shows the whole content at once instead of the sheet's half-height peek. */
    @JvmStatic
    fun setContentViewAndAdjustHeight(dialog: BottomSheetDialog, view: View) {
        dialog.setContentView(view)
        // The sheet's height is known only once it is laid out, so peek height and state are set
        // when the dialog shows.
        dialog.setOnShowListener {
            // Without a ViewGroup parent the sheet stays as it is.
            val sheet = (view.parent as? ViewGroup) ?: return@setOnShowListener
            BottomSheetBehavior.from(sheet).apply {
                peekHeight = sheet.height
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
