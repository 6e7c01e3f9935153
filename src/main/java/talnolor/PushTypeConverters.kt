/*
 * Pairs of Room converters: each from-method turns a push abo field into a column value and its
 * to-method reads it back. Because the class is a provided converter, the database builder must be
 * handed an instance of it. The location, time and list pairs let null pass through both ways.
 */
package talnolor

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import de.talnolor.data.Connection
import de.talnolor.data.Journey
import de.talnolor.data.Location

/**
 * Column forms of the push abo fields: objects as the app's stored text, times as epoch millis,
 * weekdays as a "0"/"1" string, lists comma-separated.
 */
@ProvidedTypeConverter
class PushTypeConverters {
    @TypeConverter
    fun fromConnection(connection: Connection): String = JourneyEncoder.encodeDataObject(connection)!!

    @TypeConverter
    fun toConnection(text: String): Connection = JourneyEncoder.decodeDataObject(text)

    @TypeConverter
    fun fromJourney(journey: Journey): String = JourneyEncoder.encodeJourney(journey)

    @TypeConverter
    fun toJourney(text: String): Journey = JourneyEncoder.decodeJourney(text)

    /**
     * A request whose serialize2 gives null is stored as the empty string.
     */
    @TypeConverter
    fun fromRequest(request: ConnectionRequest): String = request.serialize2(0) ?: ""

    @TypeConverter
    fun toRequest(text: String): ConnectionRequest = Request.deserializeAs(ConnectionRequest::class.java, text)!!

    @TypeConverter
    fun fromLocation(location: Location?): String? = location?.serialize()

    @TypeConverter
    fun toLocation(text: String?): Location? = Location.deserialize(text)

    @TypeConverter
    fun fromDateTime(time: TalnolorDateTime?): Long? = time?.toEpochMillis()

    @TypeConverter
    fun toDateTime(millis: Long?): TalnolorDateTime? = millis?.let { TalnolorDateTime(it) }

    /**
     * Writes one character per entry, so [true, false, true] becomes "101"; the length is not
     * fixed to seven here.
     */
    @TypeConverter
    fun fromWeekdays(days: BooleanArray): String = days.joinToString("") { if (it) "1" else "0" }

    /**
     * Always gives seven days. Missing characters read as false and extra ones are ignored, so
     * "101" reads as true, false, true and then four false.
     */
    @TypeConverter
    fun toWeekdays(text: String): BooleanArray = BooleanArray(7) { it < text.length && text[it] == '1' }

    @TypeConverter
    fun fromList(list: List<String>?): String? = list?.joinToString(",")

    /**
     * Empty pieces are dropped, so an empty column reads as an empty list rather than a list with
     * one empty string; an entry containing a comma comes back as two.
     */
    @TypeConverter
    fun toList(text: String?): List<String>? = text?.split(',')?.filter { it.isNotEmpty() }

    @TypeConverter
    fun fromStatus(status: PushAbo.PushAboStatus): String = status.name

    @TypeConverter
    fun toStatus(text: String): PushAbo.PushAboStatus = PushAbo.PushAboStatus.valueOf(text)
}
