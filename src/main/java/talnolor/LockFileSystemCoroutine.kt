package talnolor

import kotlinx.coroutines.withTimeoutOrNull

suspend fun lockFileSystemWithTimeout(timeout: Long): Any? {
    // Yields true once the lock is held within the timeout; otherwise null.
    return withTimeoutOrNull(timeout) {
        fileSystemLock.lock(null)
        true
    }
}
