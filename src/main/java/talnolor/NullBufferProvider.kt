package talnolor

import java.nio.ByteBuffer

/**
 * Allocates heap buffers, which the garbage collector reclaims.
 */
internal object NullBufferProvider : ByteBufferAllocator {

    // Heap buffers need no explicit release.
    override fun release(instance: ByteBuffer) {}

    override fun allocate(size: Int): ByteBuffer {
        return ByteBuffer.allocate(size)
    }

    val conditionFalse = TagWrapper("CONDITION_FALSE")

    /** Packs the float bits into the upper 32 bits and the flag into the lowest bit. */
    fun packFloatWithFlag(dataFloat: Float, dataBoolean: Boolean): Long {
        val intValue = java.lang.Float.floatToIntBits(dataFloat)
        // The float bits move into the upper 32 bits. The lower half holds only the flag bit.
        return (intValue.toLong() shl 32) or (if (dataBoolean) 1L else 0L and 0xFFFFFFFFL)
    }
}
