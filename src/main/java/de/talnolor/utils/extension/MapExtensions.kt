package de.talnolor.utils.extension

/** One "key: value" line per entry, as HTTP headers are written. */
fun Map<String, String>.flatten(): String = entries.joinToString(separator = "") { "${it.key}: ${it.value}\n" }

/** Reads what flatten wrote; lines without ": " are skipped. */
fun String.toMap(): Map<String, String> = lineSequence()
    .mapNotNull { line ->
        val separator = line.indexOf(": ")
        if (separator < 0) null else line.substring(0, separator) to line.substring(separator + 2)
    }
    .toMap()
