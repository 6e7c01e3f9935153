package talnolor

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.Location
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The export dialog of a connection, or else of a location (of interest at [time]): into the
 * calendar or by mail.
 */
class ConnectionExportViewModel(
    val activity: ComponentActivity,
    val connection: Connection?,
    val location: Location?,
    val time: TalnolorDateTime?,
) {
    /** None when there is nothing to export. */
    val dialog: Dialog? = if (connection == null && location == null) null else createDialog()

    private fun createDialog(): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.haf_dialog_export_share, null)
        val isConnectionExport = Ref.BooleanRef().apply { element = connection != null }
        view.findViewById<View>(R.id.button_export_calendar).setOnClickListener(DismissOrExportClickListener(1, this, isConnectionExport))
        view.findViewById<View>(R.id.button_export_mail).setOnClickListener(ConnectionExportClickListener(this, isConnectionExport))
        return AlertDialog.Builder(activity).setView(view).create()
    }

    /** Closes the dialog and exports the connection, or the location from [time] on (now when none). */
    fun export(
        isConnectionExport: Boolean,
        forConnection: suspend (Context, Connection) -> Unit,
        forLocation: suspend (Context, Location, TalnolorDateTime) -> Unit,
    ) {
        dialog?.dismiss()
        activity.lifecycleScope.launch {
            if (isConnectionExport) {
                connection?.let { forConnection(activity, it) }
            } else {
                location?.let { forLocation(activity, it, time ?: TalnolorDateTime()) }
            }
        }
    }
}
