package talnolor

/** Texts read out by the screen reader: line breaks and runs of blanks become single blanks. */
object StringSanitizer {
    @JvmStatic
    fun clean(text: CharSequence?): String = text?.toString()?.replace(Regex("\\s+"), " ")?.trim().orEmpty()
}
