/*
 * Pretty-prints JSON: open raises a depth counter, close lowers it, and each newline writes a line
 * break followed by one configured indent per level.
 */
package talnolor

internal class IndentingJsonWriter(writer: JsonSink, private val json: JsonCodec) : JsonWriterBase(writer) {
    private var indentLevel = 0

    override fun open() {
        needsComma = true
        indentLevel++
    }

    override fun newline() {
        needsComma = false
        write("\n")
        for (i in 0 until indentLevel) {
            write(json.configuration.indent)
        }
    }

    override fun space() {
        writeChar(' ')
    }

    override fun close() {
        indentLevel--
    }
}
