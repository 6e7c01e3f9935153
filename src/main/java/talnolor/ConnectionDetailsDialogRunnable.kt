/*
 * When run, builds and shows a titled dialog listing each location by name, with a click listener
 * over the same list and a key listener bound to the screen.
 */
package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

class ConnectionDetailsDialogRunnable(
    private val screen: ConnectionDetailsScreen,
    private val items: ArrayList<Location>,
) : Runnable {
    override fun run() {
        AlertDialog.Builder(
            screen.requireContext()
        ).apply {
            setTitle(R.string.haf_pushdialog_title)
            // Names keep list order, so a clicked position matches an index into items.
            setItems(
                items.map { it.name }.toTypedArray<CharSequence>(),
                PushItemClickListener(items)
            )
            setOnKeyListener(PushDialogListener(screen))
        }.create().show()
    }
}
