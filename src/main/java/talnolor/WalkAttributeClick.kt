package talnolor

import android.content.DialogInterface
import de.talnolor.data.ConSection

/** The walk's directions dialog's button: the details' map of the walk ([ConnectionDetailsAdapter.MapClickListener]). */
class WalkAttributeClick(val adapter: ConnectionDetailsAdapter, val section: ConSection) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = adapter.MapClickListener(section).onClick(null)
}
