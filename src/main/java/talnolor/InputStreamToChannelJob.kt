/*
 * Copies a blocking InputStream into the WriterScope's channel chunk by chunk, reusing one pooled
 * ByteBuffer; a failure closes the channel with its cause, and every exit returns the buffer and
 * closes the stream.
 */
package talnolor

import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.close
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.pool.ObjectPool
import java.io.InputStream
import java.nio.ByteBuffer

suspend fun copyInputStreamToChannel(
    scope: WriterScope,
    channel: ObjectPool<ByteBuffer>,
    stream: InputStream
) {
    var buffer: ByteBuffer = channel.borrow()
    try {
        while (true) {
            buffer.clear()
            val write = stream.read(
                buffer.array(),
                buffer.arrayOffset() + buffer.position(),
                buffer.remaining()
            )
            if(write < 0 ) {
                break
            }
            if(write == 0)
                continue
            // Marks the bytes read as filled, then flip limits the buffer to them so writeFully
            // sends exactly that chunk.
            buffer.position(buffer.position() + write)
            buffer.flip()
            scope.channel.writeFully(buffer)
        }
    }
    catch (t: Throwable) {
        scope.channel.close(t)
    }
    finally {
        channel.recycle(buffer)
        stream.close()
    }

}
