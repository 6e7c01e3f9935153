package talnolor;

import java.util.concurrent.CancellationException;

/**
 * receive suspends through its continuation. tryReceive takes no continuation and returns at once.
 */
public interface ReceiveChannel<E> {
    void cancel(CancellationException cause);

    ChannelIterator<E> iterator();

    SelectClause<ChannelResult<E>> onReceiveCatching();

    Object receive(Continuation<? super E> continuation);

    Object tryReceive();

    Object enqueue(Waiter element);
}
