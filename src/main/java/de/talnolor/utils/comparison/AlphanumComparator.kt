package de.talnolor.utils.comparison

/**
 * Orders texts as people read them: digit runs compare by their number, so "Bus 9" comes before
 * "Bus 10"; other characters compare case-insensitively.
 */
class AlphanumComparator : Comparator<String?> {
    override fun compare(a: String?, b: String?): Int {
        if (a == null || b == null) return compareValues(a, b)
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            val chunkA = chunk(a, i)
            val chunkB = chunk(b, j)
            i += chunkA.length
            j += chunkB.length
            val result = if (chunkA[0].isDigit() && chunkB[0].isDigit()) {
                compareNumbers(chunkA, chunkB)
            } else {
                chunkA.compareTo(chunkB, ignoreCase = true)
            }
            if (result != 0) return result
        }
        return (a.length - i).compareTo(b.length - j)
    }

    // A run of digits or a run of other characters, starting at [start].
    private fun chunk(text: String, start: Int): String {
        val digits = text[start].isDigit()
        var end = start + 1
        while (end < text.length && text[end].isDigit() == digits) end++
        return text.substring(start, end)
    }

    private fun compareNumbers(a: String, b: String): Int {
        val trimmedA = a.trimStart('0')
        val trimmedB = b.trimStart('0')
        return if (trimmedA.length != trimmedB.length) trimmedA.length.compareTo(trimmedB.length) else trimmedA.compareTo(trimmedB)
    }
}
