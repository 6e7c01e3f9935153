package talnolor;

/**
 * A span of days a date/time picker offers; a null end leaves that side open.
 */
public final class DateRange {
    public final TalnolorDateTime start;
    public final TalnolorDateTime end;

    public DateRange(TalnolorDateTime start, TalnolorDateTime end) {
        this.start = start;
        this.end = end;
    }
}
