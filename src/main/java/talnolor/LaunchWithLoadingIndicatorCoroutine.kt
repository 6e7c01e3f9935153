/*
 * Sets processing true while a suspend block runs and resets it to false, even when the block
 * throws.
 */
package talnolor

import haf.BookingDetailsViewModel

private suspend fun BookingDetailsViewModel.launchWithLoadingIndicatorBlock(block: suspend () -> Unit) {
    processing.value = true
    try {
        block()
    } finally {
        processing.value = false
    }
}
