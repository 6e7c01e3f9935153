package talnolor

/** Waits a fixed ten seconds. */
class Delayer {
    suspend fun delay() {
        kotlinx.coroutines.delay(10000L)
    }
}
