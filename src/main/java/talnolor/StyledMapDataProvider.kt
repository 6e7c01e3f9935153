package talnolor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Map data whose look changes after it is on the map (e.g. a route's width): [restyle] applies the latest look. */
interface StyledMapDataProvider {
    /** Runs the restylings one after the other. */
    val restylingRunner: RestylingRunner

    suspend fun restyle()
}

/** Runs each block once the block before it has finished. */
class RestylingRunner {
    private val mutex = Mutex()

    suspend fun waitForPreviousThenRun(block: suspend () -> Unit) = mutex.withLock { block() }
}
