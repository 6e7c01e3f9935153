package talnolor

/** One load from the server, run off the main thread; [onCancel] is told when the caller gives up. */
interface Fetcher<T> {
    suspend fun run(): T

    fun onCancel()
}
