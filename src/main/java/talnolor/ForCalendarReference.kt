/*
 * Acts as a three-argument function reference on a ConnectionExportRequest receiver, taking a
 * context, a connection and a continuation. Invoking it wraps the connection in a ConnectionRef
 * and runs ConnectionExportRequest.export as a suspend call on the given continuation.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Connection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl

class ForCalendarReference(
    exportRequest: ConnectionExportRequest
) : FunctionReferenceImpl(3, exportRequest, ConnectionExportRequest::class.java, "forCalendar", "forCalendar(Landroid/content/Context;Lde/talnolor/data/Connection;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function3<Context, Connection, Continuation<*>, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(context: Context, connection: Connection, continuation: Continuation<*>): Any? {
        val connectionRef = ConnectionRef(connection)
        // The export runs directly on the caller's continuation, without an interceptor, so it
        // starts on the invoking thread.
        val result = suspend { ConnectionExportRequest.export(context, connectionRef) }
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
        // Unit stands for synchronous completion, and COROUTINE_SUSPENDED is returned unchanged so
        // the caller suspends.
        return if (result !== COROUTINE_SUSPENDED) Unit else result
    }
}
