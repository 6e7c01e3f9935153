/*
 * Collects every line from the reader into a list in order; forEachLine closes the reader when
 * done.
 */
package talnolor

import java.io.FileReader

object TextFileReader {
    fun readLines(reader: FileReader): ArrayList<String> {
        val lines = ArrayList<String>()
        reader.forEachLine { line -> lines.add(line) }
        return lines
    }
}
