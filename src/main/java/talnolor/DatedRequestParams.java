package talnolor;

/**
 * Request parameters that ask for a point in time; a null date means now.
 */
public interface DatedRequestParams {
    TalnolorDateTime getDate();

    void setDate(TalnolorDateTime date);
}
