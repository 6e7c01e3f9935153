/*
 * Adapts an InputStream to n96 by passing every read to the wrapped reader, and release hands
 * reader.c.array() to lp.c.
 */
package talnolor

import java.io.InputStream

class CharStreamReader(stream: InputStream) : n96 {
    fun release() {
        val pool: np = lp.c
        pool.a(reader.c.array())
    }

    val reader = qv(stream, rv.a)

    override fun a(buffer: CharArray, startIndex: Int, endIndex: Int): Int {
        return reader.a(buffer, startIndex,endIndex)
    }
}
