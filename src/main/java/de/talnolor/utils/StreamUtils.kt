package de.talnolor.utils

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /** A read failure of the source, told apart from failures of the target. */
    class InputIOException(cause: IOException) : IOException(cause)

    /** Closes quietly; null is allowed. */
    @JvmStatic
    fun closeStream(stream: Closeable?) {
        try {
            stream?.close()
        } catch (ignored: IOException) {
        }
    }

    @JvmStatic
    fun copyToStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(8192)
        while (true) {
            val read = try {
                input.read(buffer)
            } catch (e: IOException) {
                throw InputIOException(e)
            }
            if (read < 0) break
            output.write(buffer, 0, read)
        }
        output.flush()
    }
}
