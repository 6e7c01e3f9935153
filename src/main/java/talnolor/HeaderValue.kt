package talnolor

/**
 * Diese Klasse beschreibt einen Wert in einem HTTP-Header: Zuerst ein allgemeiner "content" (vor
 * dem ersten Semikolon), dann optional semikolon-separierte Parameter in der Form `name=value`.
 *
 * Diese Klasse ist unveränderlich.
 *
 * @property content Teil vor dem Semikolon
 */
internal abstract class HeaderValue(val content: String, val parameters: List<HeaderValueParam>) {

    /**
     * @param name Ein Parametername, nicht case-sensitiv.
     * @return Wert des ersten Parameters mit dem angegebenen Namen (`name=value`), oder null, wenn kein
     * solcher Parameter existiert.
     */
    fun getParameter(name: String) =
        parameters.find { it.name.equals(name, ignoreCase = true) }?.value

    /**
     * Erzeugt den Header im HTTP Standard-Format, wie er im Feld "content-type" verwendet wird.
     * Mögliche Beispiele:
     *
     * ```text
     *
     * "application/json"
     *
     * "application/json; charset=utf-8"
     *
     * ```
     *
     * Achtung: Die Standardisierung des header values wird hier nicht garantiert. Es wird jedoch
     * versucht, halbwegs sinnvolle Werte zu erzeugen.
     *
     * @return String-Repräsentation dieses [HeaderValue]
     */
    override fun toString() = if (parameters.isEmpty()) {

        // Without parameters, the bare content is returned, with no trailing semicolon.
        content
    } else {

        // Vorabkalkuliere die Stringlänge
        val size = content.length + parameters.sumBy { it.name.length + it.value.length + 3 }

        // Each parameter adds 3 characters for "; " and "=". For "text/plain" with charset=utf-8
        // that is 10 + 7 + 5 + 3 = 25, exactly the output length. Quoting and escaping can exceed
        // this, and the builder then grows.
        StringBuilder(size).apply {

            append(content)

            parameters.forEach {

                append("; ")
                append(it.name)
                append("=")

                // An empty value is always quoted so it shows as "" instead of nothing. A value
                // that is already quoted is kept as is, even if it contains separators.
                append(it.value.let { value ->

                    // Ein Wert ohne Sonderzeichen darf ohne Anführungszeichen gesetzt werden.
                    if (value.isEmpty() || !value.isQuoted() && value.any { c -> c in SEPARATORS }) {

                        StringBuilder().apply {

                            append('"')

                            // Quotes and backslashes are escaped with a backslash, and CR, LF and
                            // tab become \r, \n and \t. So a"b is written as "a\"b".
                            value.forEach { character ->

                                when (character) {

                                    '"' -> append("\\\"")
                                    '\\' -> append("\\\\")
                                    '\r' -> append("\\r")
                                    '\n' -> append("\\n")
                                    '\t' -> append("\\t")

                                    else -> append(character)
                                }
                            }

                            append('"')
                        }.toString()
                    } else {

                        value
                    }
                })
            }
        }.toString()
    }

    /**
     * Prüft, ob ein [String] mit Quotes "umschlossen" ist. Das heißt, mit einem Quotes-Zeichen
     * (U+0022) beginnt und endet und jedes Quotes-Zeichen dazwischen escaped ist.
     *
     * @return true, wenn der String wie besrieben umschlossen ist; ansonsten false.
     */
    private fun String.isQuoted(): Boolean {
        if (length < 2 || this[0] != '"' || this[length - 1] != '"') {
            return false
        }

        var startIndex = 1

        do {
            // Because the last character is a quote, this search never returns -1; at worst it
            // finds lastIndex.
            val index = indexOf('"', startIndex)

            if (index == lastIndex) {
                break
            }

            var backslashCount = 0
            var i = index - 1

            // Cannot run below index 0, because this[0] is a quote and stops the scan.
            while (this[i] == '\\') {
                --i
                ++backslashCount
            }

            // Ein Anführungszeichen im Inneren ist nur zulässig, wenn ihm eine ungerade Anzahl
            // an Backslashes vorangeht.
            if (backslashCount % 2 == 0) {
                return false
            }

            // Example: "a\"b" counts as quoted, while "a"b" does not.
            startIndex = index + 1
        } while (startIndex < length)

        return true
    }
}
