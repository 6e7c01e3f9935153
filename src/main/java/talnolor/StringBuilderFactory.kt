package talnolor

/** Starts the texts that are built piece by piece (the search-on-trip header's date and time). */
object StringBuilderFactory {
    @JvmStatic
    fun create(start: String): StringBuilder = StringBuilder(start)
}
