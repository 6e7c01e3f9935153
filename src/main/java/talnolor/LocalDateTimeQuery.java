/*
 * TemporalQuery that converts a temporal object with LocalDateTime.from, which throws
 * DateTimeException when the date or time fields are missing.
 */
package talnolor;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class LocalDateTimeQuery implements TemporalQuery {
    @Override
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return LocalDateTime.from(temporalAccessor);
    }
}
