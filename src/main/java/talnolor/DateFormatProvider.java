package talnolor;

/**
 * Tells a date/time picker whether its date is a departure or an arrival, which picks the label
 * and the description of the date button.
 */
public interface DateFormatProvider {
    boolean isDeparture();

    void setDeparture(boolean departure);
}
