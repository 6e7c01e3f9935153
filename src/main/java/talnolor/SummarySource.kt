package talnolor

/** What a button's summary says for a count, e.g. a number of minutes; SummaryObserver shows it. */
interface SummarySource {
    fun formatSummary(count: Int?): CharSequence?
}
