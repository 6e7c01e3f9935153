@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * This class splits a single `source` channel into two `firstTarget` and
 * `secondTarget` channels.
 *
 * @param source `ByteReadChannel` source
 * @param firstTarget first target `ByteChannel` destination
 * @param secondTarget second target `ByteChannel` destination
 */
class ChannelSplitter(
        private val source: ByteReadChannel,
        private val firstTarget: ByteChannel,
        private val secondTarget: ByteChannel
){
    /**
     * Each chunk of up to 4096 bytes is written to both targets in parallel, and both writes
     * finish before the next read, so the targets get the same bytes in the same order.
     */
    suspend fun CoroutineScope.split() {
        try {
            while (!source.isClosedForRead) {
                source.readRemaining(4096).use { packet ->
                    listOf(
                            async { firstTarget.writePacket(packet.copy()) },
                            async { secondTarget.writePacket(packet.copy()) }
                    ).awaitAll()
                }
            }

            // A source that was closed with an error is rethrown, so both targets get cancelled
            // with that cause.
            source.closedCause?.let { throw it }
        } catch (ex: Throwable) {
            source.cancel(ex)
            firstTarget.cancel(ex)
            secondTarget.cancel(ex)
        } finally {
            firstTarget.close()
            secondTarget.close()
        }
    }
}
