package talnolor

import java.nio.ByteBuffer

/**
 * A region of [buffer] that is written from [position] up to [limit]; written bytes are committed
 * by moving the position on.
 */
class BufferChunk(val buffer: ByteBuffer, position: Int = 0, val limit: Int = buffer.limit()) {
    var position: Int = position
        private set

    fun commitWritten(count: Int) {
        position += count
    }
}

/** A write of [size] bytes of [name] into a space of only [available] bytes. */
class InsufficientBufferException(name: String, size: Int, available: Int) :
    IllegalStateException("Not enough space to write $name of $size bytes, available $available bytes")

object BufferCopy {
    /** Copies [size] bytes of [source] from [sourceOffset] to [target] at [targetOffset]; neither buffer's position moves. */
    @JvmStatic
    fun copyTo(source: ByteBuffer, target: ByteBuffer, sourceOffset: Int, size: Int, targetOffset: Int) {
        for (i in 0 until size) {
            target.put(targetOffset + i, source.get(sourceOffset + i))
        }
    }
}

/** Told when loading data is finished. */
interface DataListener {
    fun isReady(): Boolean

    fun onFinished(success: Boolean)
}
