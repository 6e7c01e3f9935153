package talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/**
 * The app's tutorial: its pages one after the other in a dialog.
 */
class TutorialDialog(private val context: Context?) {
    private var page = 0

    fun show() {
        val context = context ?: return
        val pages = context.resources.getStringArray(R.array.haf_tutorial_pages)
        if (pages.isEmpty()) return
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.haf_nav_title_tutorial)
            .setMessage(pages[0])
            .setPositiveButton(R.string.haf_tutorial_next, null)
            .setNegativeButton(R.string.haf_tutorial_close, null)
            .create()
        dialog.setOnShowListener {
            val next = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            next.isEnabled = pages.size > 1
            // Next stays in the dialog and turns the page; the last page only closes.
            next.setOnClickListener {
                page++
                dialog.setMessage(pages[page])
                next.isEnabled = page < pages.size - 1
            }
        }
        dialog.show()
    }
}
