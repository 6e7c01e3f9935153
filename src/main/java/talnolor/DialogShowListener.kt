package talnolor

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Opens the contacts permission sheet at its full height instead of the half-height peek. */
class DialogShowListener(val dialog: BottomSheetDialogFragment, val view: View) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        val sheet = view.parent as? ViewGroup ?: return
        BottomSheetBehavior.from(sheet).apply {
            peekHeight = sheet.height
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
