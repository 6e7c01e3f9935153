/*
 * Holds two helpers: a composer update that remembers a value and applies a block, and a parser
 * that trims characters up to U+0020 from both ends before matching exact, case-sensitive
 * ZugPosMode names, giving null for anything else.
 */
package talnolor

import androidx.compose.runtime.Composer
import de.talnolor.data.TalnolorDataTypes.ZugPosMode

/**
 * Stores [value] and applies [block] while inserting or when the value differs
 * from the remembered one.
 */
inline fun <T> Composer.updateIfChanged(value: T, noinline block: (Any?, T) -> Unit) {
    // While inserting, the block runs even when the remembered value already matches.
    if (inserting || rememberedValue() != value) {
        updateRememberedValue(value)
        apply(value, block)
    }
}

/**
 * Helper function to parse a string to [ZugPosMode]
 */
fun String.parseZugPosMode(): ZugPosMode? {
    var match = false
    var startIndex = 0;
    var endIndex = this.length - 1;

    // The scan goes forward to the first non-blank, then backward from the end; e.g. "  CALC "
    // keeps indices 2..5, "CALC", and an all-blank string ends with startIndex past endIndex, so
    // an empty string and null.
    while (startIndex <= endIndex) {
        val c = if (!match) this[startIndex] else this[endIndex]
        val wsp = c.code <= 0x20
        if (!match) {
            if (!wsp) {
                match = true
            } else {
                startIndex++
            }
        } else {
            if (!wsp) {
                break
            } else {
                endIndex--
            }
        }
    }
    val str = this.subSequence(startIndex, endIndex + 1).toString()

    return when (str) {
        "REPORT_ONLY_WITH_STOPS" -> ZugPosMode.REPORT_ONLY_WITH_STOPS
        "CALC_FOR_REPORT_START" -> ZugPosMode.CALC_FOR_REPORT_START
        "CALC_FOR_REPORT" -> ZugPosMode.CALC_FOR_REPORT
        "CALC" -> ZugPosMode.CALC
        "CALC_ONLY" -> ZugPosMode.CALC_ONLY
        "CALC_REPORT" -> ZugPosMode.CALC_REPORT
        "REPORT_ONLY" -> ZugPosMode.REPORT_ONLY
        else -> null
    }
}
