/*
 * Sending side of a channel: a non-suspending offer, a suspending send, closing with an optional
 * cause, and a handler run on close.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface ChannelSender<E> {
    Object offer(E element);

    boolean isClosed();

    boolean close(Throwable cause);

    Object send(E element, Continuation<? super Unit> continuation);

    void onClose(Function1<? super Throwable, Unit> handler);
}
