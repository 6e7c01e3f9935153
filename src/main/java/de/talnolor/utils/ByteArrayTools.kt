package de.talnolor.utils

object ByteArrayTools {
    /** A time difference in milliseconds as the whole minutes of delay shown (negative when early). */
    @JvmStatic
    fun calculateDelay(differenceMillis: Long): Int = (differenceMillis / 60_000).toInt()

    /** Reads "key=value" lines, as requests are stored; lines without "=" are skipped. */
    @JvmStatic
    fun stringToMap(text: String): Map<String, String> {
        val map = HashMap<String, String>()
        for (line in text.lineSequence()) {
            val separator = line.indexOf('=')
            if (separator > 0) map[line.substring(0, separator)] = line.substring(separator + 1)
        }
        return map
    }

    /** Joins the values with [separator]; null gives an empty text. */
    @JvmStatic
    fun toString(values: Array<*>?, separator: String): String = values?.joinToString(separator) ?: ""
}
