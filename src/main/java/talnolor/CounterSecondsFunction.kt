/*
 * Emits into a flow, about once a second, the whole seconds since startTime, or the seconds left
 * until it when counting down, clamped at zero. It emits a single null if state or start time is
 * null. It stops when usage has ended, or one delay after a countdown reaches zero, which first
 * refreshes the order and usage.
 */
package talnolor

import haf.BookingDetailsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZonedDateTime

suspend fun FlowCollector<Int?>.counterSeconds(
    state: CounterState?,
    startTime: Long?,
    viewModel: BookingDetailsViewModel
) {
    if (state == null || startTime == null) {
        emit(null)
        return
    }
    while (true) {
        if (isUsageEnded(viewModel.usageStatus.value)) break
        // Division truncates toward zero: a countdown to a start 2500 ms ahead gives -(-2500 /
        // 1000) = 2.
        var secondsDiff =
            ((ZonedDateTime.now().toInstant().toEpochMilli() - startTime) / 1000L).toInt()
        if (state.countDown) {
            secondsDiff = -secondsDiff
        }
        if (secondsDiff < 0) {
            secondsDiff = 0
        }
        emit(secondsDiff)
        if (state.countDown && secondsDiff == 0) {
            viewModel.refreshOrder()
            viewModel.updateUsage()
        }
        delay(1_000)
        if (state.countDown && secondsDiff <= 0) {
            break
        }
    }
}

/** How [counterSeconds] counts: up from its start time, or down to it ([countDown]). */
class CounterState(val countDown: Boolean)
