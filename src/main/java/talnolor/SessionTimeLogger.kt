/*
 * Defines SessionTimeLogger, whose initializer formats the current UTC timestamp and two shifted
 * ones, two date units later and one time unit earlier, in the system zone, and a LazyFactory-made
 * holder that creates it on demand.
 */
package talnolor

import java.time.Clock
import java.time.ZoneId
import java.util.LinkedHashMap

class SessionTimeLogger {

    init {
        TimeStamp(Clock.systemUTC().instant()).toString()
        DurationCalculator.plus(
            TimeStamp(Clock.systemUTC().instant()),
            2,
            DateAndTimePart.dateUnit,
            TimeZoneInfo.of(ZoneId.systemDefault()),
        ).toString()
        LinkedHashMap<String, String>()
        DurationCalculator.plus(
            TimeStamp(Clock.systemUTC().instant()),
            -1,
            DateAndTimePart.timeUnit,
            TimeZoneInfo.of(ZoneId.systemDefault()),
        ).toString()
    }
}

val lazyTicketService = LazyFactory.create {
	SessionTimeLogger()
}
