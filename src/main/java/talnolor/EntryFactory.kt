package talnolor

/** Makes the list row for one item of a section. */
fun interface EntryFactory {
    fun create(obj: Any?): SubscriptionEntry
}
