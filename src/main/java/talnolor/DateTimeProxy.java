package talnolor;

/**
 * Where a date/time picker reads and stores its date; null stands for "now".
 */
public interface DateTimeProxy {
    TalnolorDateTime getDate();

    void setDate(TalnolorDateTime date);
}
