/*
 * Shares a location together with a date-time as LocationMailData through ConnectionExportRequest.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location

suspend fun forMail(context: Context, location: Location, calendar: TalnolorDateTime) {
    ConnectionExportRequest.share(
        context, LocationMailData(location, calendar)
    )
}
