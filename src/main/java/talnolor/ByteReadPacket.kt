/*
 * Packet over a chain of ew nodes on top of if3, where a(), g() and h(destination) are no-op
 * overrides and EMPTY is one shared zero-length instance.
 */
package talnolor

import java.nio.ByteBuffer

class ByteReadPacket(head: ew, remaining: Long, pool: ry4<ew>) : if3(head, remaining, pool){
    init {
        if (!o) {
            o = true
        }
    }

    override fun a() {
    }

    /**
     * Walks the chain from o() through i() until it reaches null, appends h() of each node after
     * the previous one using m, and wraps the new chain with p() and pool i.
     */
    fun F(): ByteReadPacket {
        val head = o()
        val copyHead = head.h()
        head.i()?.let {
            var last = copyHead
            var next: ew? = it
            do {
                val copy = next!!.h()
                last.m(copy)
                last = copy
                next = next!!.i()
            } while (next != null)
        }

        return ByteReadPacket(copyHead, p(), i)
    }

    override fun toString(): String = "ByteReadPacket(${p()} bytes remaining)"

    override fun g(): ew? = null
    override fun h(destination: ByteBuffer) {
    }

    companion object {
        val EMPTY = ByteReadPacket(ew.m, 0L, ew.l)
    }
}
