package talnolor

/** Joins the parts of a tracked display mode label, e.g. "grouped + countdown". */
object OverviewLabelFormatter {
    @JvmStatic
    fun format(first: String, separator: String, second: String): String = first + separator + second
}
