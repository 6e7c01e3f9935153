package talnolor

/**
 * Request parameters that ask for a point in time; a null date means now.
 */
interface DatedRequestParams {
    fun getDate(): TalnolorDateTime?

    fun setDate(date: TalnolorDateTime?)
}
