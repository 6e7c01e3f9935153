package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Station search in the offline kernel; the kernel serves one search at a time, so callers lock on this class. */
class KernelStationSearch

/**
 * Runs [block] against the offline kernel on the IO dispatcher. A kernel that cannot be loaded
 * gives a failed result: offline search is then not available.
 */
suspend fun <T> runOnKernel(block: suspend () -> Result<T>): Result<T> = withContext(Dispatchers.IO) {
    try {
        block()
    } catch (e: LinkageError) {
        Result.failure(RequestException(RequestError(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null, e.message)))
    }
}
