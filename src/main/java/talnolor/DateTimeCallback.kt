package talnolor

/**
 * Receives the date and time a picker settles on; a null date means "now".
 */
interface DateTimeCallback {
    fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean)
}
