package talnolor

import android.content.Context
import de.talnolor.data.Connection

/**
 * Job, der die übergebene Verbindung für den Kalender exportiert
 */
internal class CalendarExportJob(private val context: Context, private val data: Connection) {
    /**
     * Wraps the connection in an ExportCallback and passes it to the export request.
     */
    suspend operator fun invoke() {
        ConnectionExportRequest.export(context, ConnectionRef(data))
    }
}
