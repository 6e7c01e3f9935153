package talnolor

/** Product names as they are read out: without the padding and repeated blanks of timetable data. */
object ProductNameFormatter {
    @JvmStatic
    fun format(name: String?): String? = name?.trim()?.replace(Regex("\\s+"), " ")
}
