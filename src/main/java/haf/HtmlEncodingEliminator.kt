package haf

/**
 * Feeds often escape their HTML twice; this turns character references back into characters and
 * leaves the markup itself alone.
 */
object HtmlEncodingEliminator {
    private val named = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to "\u00a0")
    private val reference = Regex("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);")

    @JvmStatic
    fun eliminateHTMLEncoding(text: String?): String {
        if (text == null) return ""
        return reference.replace(text) { match ->
            val name = match.groupValues[1]
            when {
                name.startsWith("#x") || name.startsWith("#X") -> name.substring(2).toIntOrNull(16)?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) }
                name.startsWith("#") -> name.substring(1).toIntOrNull()?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) }
                else -> named[name]
            } ?: match.value
        }
    }
}
