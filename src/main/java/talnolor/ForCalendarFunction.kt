/*
 * Suspend function object that passes its context, location and date-time straight to the held
 * export request's forCalendar.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location

class ForCalendarFunction(private val request: ConnectionExportRequest) : suspend (Context, Location, TalnolorDateTime) -> Unit {

    override suspend fun invoke(context: Context, location: Location, calendar: TalnolorDateTime) {
        request.forCalendar(context, location, calendar)
    }
}
