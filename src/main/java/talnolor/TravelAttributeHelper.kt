package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.data.GisData

/** Shows the directions of a walk (its route details) in a dialog; its button opens the walk on the map. */
object TravelAttributeHelper {
    @JvmStatic
    fun show(attributes: GisData, context: Context, onMap: DialogInterface.OnClickListener, onDismiss: DialogInterface.OnDismissListener) {
        val steps = attributes.navigationElements.map { if (it.distance >= 0) "${it.text} (${it.distance} m)" else it.text }
        AlertDialog.Builder(context)
            .setItems(steps.toTypedArray(), null)
            .setPositiveButton(R.string.haf_show_map, onMap)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
