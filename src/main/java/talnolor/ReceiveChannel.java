/*
 * Receiving side of a coroutine channel: values can be taken by suspending receive, by
 * non-suspending tryReceive, by iteration or through a select clause, and the channel can be
 * cancelled with a cause.
 */
package talnolor;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelResult;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause1;
import kotlinx.coroutines.Waiter;

public interface ReceiveChannel<E> {
    void cancel(CancellationException cause);

    ChannelIterator<E> iterator();

    SelectClause1<ChannelResult<E>> onReceiveCatching();

    Object receive(Continuation<? super E> continuation);

    Object tryReceive();

    Object enqueue(Waiter element);
}
