/*
 * Copies at most limit bytes between two distinct channels. It suspends until the source has
 * content and the destination has space, and flushes after every non-empty step. A source that is
 * already closed with a cause passes that cause to the destination and returns 0.
 */
package talnolor

object TransferUtils {

    @JvmStatic
    suspend fun transferBytes(
        src: SequentialByteChannel,
        dst: SequentialByteChannel,
        limit: Long
    ): Long {
        require(src !== dst)
        val cause = src.closedCause
        if (cause != null) {
            dst.close(cause)
            return 0
        }
        var remainingBytes = limit
        while (remainingBytes > 0L) {
            if (!src.awaitContent()) {
                break
            }
            val transferred = src.transferTo(dst, remainingBytes)
            val copied = if (transferred == 0L) {
                val tail = src.copyToTail(dst, remainingBytes)
                if (tail == 0L) {
                    break
                }
                tail
            } else {
                dst.awaitFreeSpace()
                transferred
            }
            remainingBytes -= copied
            if (copied > 0L) {
                dst.flush()
            }
        }
        // With a limit of 100, if 60 bytes were copied before the source ended, remainingBytes is
        // 40 and the result is 60.
        return limit - remainingBytes
    }
}
