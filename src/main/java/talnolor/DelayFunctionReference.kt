/*
 * Acts as a callable one-argument function reference to the delay member of Delayer, but its
 * invoke ignores the receiver and suspends the caller's continuation for a fixed 10000 ms.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.delay

class DelayFunctionReference(
    delayer: Delayer
) : FunctionReferenceImpl(
    1,
    delayer, Delayer::class.java,
    "delay",
    "delay(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), Function1<Continuation<*>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(continuation: Continuation<*>): Any? {
        val result = suspend { delay(10000L) }
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
        // A delay that finishes synchronously yields Unit; otherwise COROUTINE_SUSPENDED is passed
        // up so the caller suspends.
        return if (result !== COROUTINE_SUSPENDED) Unit else result
    }
}
