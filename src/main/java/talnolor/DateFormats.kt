package talnolor

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.time.temporal.TemporalQuery

/** The SPF backend's times are ISO-8601 with an offset (2026-12-15T08:00:00+01:00). */
object DateFormats {
    val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
}

class ZonedDateTimeQuery : TemporalQuery<ZonedDateTime> {
    override fun queryFrom(temporal: TemporalAccessor): ZonedDateTime = ZonedDateTime.from(temporal)
}
