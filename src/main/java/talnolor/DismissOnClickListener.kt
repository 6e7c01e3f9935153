package talnolor

import android.view.View

/**
 * A view click listener which reports a positive result to the given [dialog] and dismisses it.
 */
class DismissOnClickListener(private val dialog: ImageDialog) : View.OnClickListener {
    /**
     * The positive result is sent before dismissing, so the result is set by the time the dialog
     * closes.
     */
    override fun onClick(view: View) {
        dialog.onResult(true)
        dialog.dismiss()
    }
}
