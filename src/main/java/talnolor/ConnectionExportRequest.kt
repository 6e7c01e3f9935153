package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import de.talnolor.data.Connection
import de.talnolor.data.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A connection handed to the calendar export. */
class ConnectionRef(val connection: Connection)

/** A location to send by mail, of interest until [time] (none: no end). */
class LocationMailData(val location: Location, val time: TalnolorDateTime?)

/**
 * Hands connections and locations to the apps that keep them: a new calendar event, or a mail
 * with the server's share text.
 */
object ConnectionExportRequest {

    /** A calendar event from the connection's departure to its arrival, with the calendar share texts. */
    suspend fun export(context: Context, ref: ConnectionRef) {
        val connection = ref.connection
        val content = ShareContent(connection, ShareContent.ShareType.CALENDAR)
        TripShareTextBuilder.fillShareTexts(context, content)
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, connection.departureDate.withHhmm(connection.origin.departureTime).toEpochMillis())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, connection.departureDate.withHhmm(connection.destination.arrivalTime).toEpochMillis())
            .putExtra(CalendarContract.Events.TITLE, content.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, content.text)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, connection.origin.location.name)
        start(context, intent)
    }

    /** The calendar export of a connection as ForCalendarReference names it (the job CalendarExportJob). */
    suspend fun forCalendar(context: Context, connection: Connection) = CalendarExportJob(context, connection)()

    /** A calendar event at the location, starting at [time]. */
    suspend fun forCalendar(context: Context, location: Location, time: TalnolorDateTime) {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.toEpochMillis())
            .putExtra(CalendarContract.Events.TITLE, location.name)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location.name)
        start(context, intent)
    }

    /** A mail with the server's text that shares the connection (ShareTrip); nothing when the server has none. */
    suspend fun share(context: Context, connection: Connection) =
        mail(context, ShareTarget(connection, null, null, ShareTarget.Mode(null)))

    /** A mail with the server's text that shares the location (ShareLocation); nothing when the server has none. */
    suspend fun share(context: Context, data: LocationMailData) {
        mail(context, ShareTarget(null, data.location, data.time, ShareTarget.Mode(null)))
    }

    private suspend fun mail(context: Context, target: ShareTarget) {
        val texts = withContext(Dispatchers.IO) {
            ShareRequestSender(context).sendShareRequest(HciTransport(context), target)
        }.getOrNull() as? StringPair ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, texts.first)
            .putExtra(Intent.EXTRA_TEXT, texts.second)
        start(context, intent)
    }

    // Outside an activity the app's context needs a task of its own.
    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
