/*
 * Continuation frame for the suspending writeFully of the ktor channel n, with fields holding its
 * saved locals. On resumption invokeSuspend stores the result, sets the high bit of o and calls
 * back into gq.K with this frame.
 */
package talnolor;

@gn0(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = 204, m = "writeFully$suspendImpl")
public final class lq extends eh0 {
    public gq i;
    public byte[] j;
    public int k;
    public int l;
    public Object m;
    public int o;
    public final gq n;

    public lq(gq channel, ch0<? super lq> continuation) {
        super((ch0) continuation);
        this.n = channel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.m = result;
        // The high bit of the label tells gq.K that it is resuming from this frame rather than
        // starting a new call.
        this.o |= 0x80000000;
        return gq.K(this.n, null, 0, this);
    }
}
