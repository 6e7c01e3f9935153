package talnolor

import android.content.DialogInterface

/** Once the walk's directions dialog is gone, the details' perls show the time as it is now. */
class WalkAttributeDismiss(val adapter: ConnectionDetailsAdapter) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = adapter.perlUpdater.update()
}
