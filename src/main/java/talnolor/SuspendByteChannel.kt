/*
 * Declares the write, await and close operations of a suspending byte channel, along with a helper
 * that reads everything remaining and a shared default channel.
 */
package talnolor

public interface SuspendByteChannel {
    public fun isClosedForWrite(): Boolean

    public fun close(cause: Throwable?): Boolean

    public fun availableForWrite(): Int

    public suspend fun writePacket(packet: PacketChunk)

    public suspend fun writeSuspend(min: Int, block: (Any?) -> Any?)

    public suspend fun flush()

    public fun closedCause(): Throwable?

    public suspend fun awaitBytes(min: Long): BytePacket

    public suspend fun discard(): Long

    public suspend fun awaitClosed()

    public suspend fun awaitAvailable(): Int

    public suspend fun writeBytes(src: ByteArray, length: Int)

    public suspend fun writeRange(src: ByteArray, start: Int, offset: Int)

    public object ChannelHelper {
        public suspend fun readRemaining(channel: SuspendByteChannel): BytePacket {
            // Asks awaitBytes for Long.MAX_VALUE bytes, the largest request a Long allows.
            return channel.awaitBytes(Long.MAX_VALUE)
        }
    }

    public companion object {
        // Shared channel instance, created on first access
        public val defaultChannel: ByteChannelImpl by lazy {
            // The lazy initializer passes the new channel to ChannelUtils.close once, before the
            // first caller receives it, and later accesses reuse that same instance.
            ByteChannelImpl(false).also { ChannelUtils.close(it) }
        }
    }
}
