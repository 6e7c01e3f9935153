/*
 * Copies byte arrays into a BufferSink through the write-head buffers BufferPool hands out,
 * filling each one and asking for the next until all bytes are placed; completeWrite always runs
 * at the end.
 */
package talnolor

import kotlinx.io.Buffer

object BufferWriter {
    fun writeSingleByte(sink: ByteSink, value: Int) {
        // The receiver on this path is always null, so the call fails at once.
        throw NullPointerException()
    }

    fun writeBytes(sink: BufferSink, bytes: ByteArray, offset: Int, length: Int) {
        var currentOffset = offset
        var remaining = length
        var buffer: Buffer? = BufferPool.prepareWriteHead(sink, 1, null)
        try {
            while (true) {
                // For example, with 10 bytes left and 4 free, it writes 4 and leaves 6 for the
                // next head; a length of 0 returns after an empty write.
                val count = Math.min(remaining, buffer!!.limit - buffer!!.writePosition)
                BufferOps.writeBytes(buffer, bytes, currentOffset, count)
                currentOffset += count
                remaining -= count
                if (remaining <= 0) {
                    return
                }
                buffer = BufferPool.prepareWriteHead(sink, 1, buffer)
            }
        } finally {
            sink.completeWrite()
        }
    }

    fun writeAllBytes(sink: BufferSink, bytes: ByteArray) {
        writeBytes(sink, bytes, 0, bytes.size)
    }
}
