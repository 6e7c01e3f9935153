package talnolor

suspend fun lockFileSystemWithTimeout(timeout: Long): Any? {
    // Yields true once the lock is held within the timeout; otherwise the result of
    // runWithTimeout.
    return runWithTimeout(timeout) {
        fileSystemLock.lock(null)
        true
    }
}
