/*
 * Time units with their length in milliseconds, each built from the one before, plus a static
 * reverse map from length to unit.
 */
package talnolor;

import java.util.HashMap;

public enum DurationUnit {
    SECOND(1000),
    MINUTE(SECOND.millis * 60),
    HOUR(MINUTE.millis * 60),
    DAY(HOUR.millis * 24),
    WEEK(DAY.millis * 7),
    /**
     * YEAR is DAY times 365; byMillis gives the reverse lookup.
     */
    YEAR(DAY.millis * 365);

    /**
     * Filled in the static block. All six lengths differ, for example HOUR 3,600,000 and DAY
     * 86,400,000, so no entry overwrites another. Lookups need a long key, not an int.
     */
    public static final HashMap<Long, DurationUnit> byMillis = new HashMap<>();
    public final long millis;

    static {
        for (DurationUnit durationUnit : values()) {
            byMillis.put(durationUnit.millis, durationUnit);
        }
    }

    DurationUnit(long j) {
        this.millis = j;
    }
}
