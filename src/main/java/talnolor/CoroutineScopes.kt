/*
 * Builds, cancels and queries coroutine scopes through the Job2.JobKey element of their context.
 * Scopes built here always hold a job, so cancelScope works on them. Scopes from other sources may
 * lack one, in which case cancelScope fails and isScopeActive reports true.
 */
package talnolor

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

object CoroutineScopes {
    @JvmStatic
    fun scopeFromContext(context: CoroutineContext): ContextCoroutineScope {
        // An existing job is reused; otherwise a new one from createJob is added so the scope can
        // be cancelled.
        val scopeContext =
                if (context[Job2.JobKey] != null) {
                    context
                } else {
                    context + BuiltinSerializers.createJob()
                }
        return ContextCoroutineScope(scopeContext)
    }

    @JvmStatic
    fun createDefaultScope(): ContextCoroutineScope {
        // The default scope pairs a supervisor job with the main dispatcher.
        val context = ErrorLogger.createSupervisorJob() + MainDispatcherHolder.dispatcher
        return ContextCoroutineScope(context)
    }

    @JvmStatic
    fun cancelScope(scope: CoroutineScope, e: CancellationException?) {
        scope.coroutineContext.also {
            (it[Job2.JobKey] ?: error("Scope cannot be cancelled because it does not have a job: ${scope}")).cancel(e)
        }
    }

    @JvmStatic
    fun <R> coroutineScope(
            block: Function2<CoroutineScope, Continuation<R>, Any?>,
            continuation: Continuation<R>
    ): Any? {
        // The scoped coroutine takes the caller's continuation and context, and startOrReturn
        // starts the block in it.
        val coroutine = ScopedCoroutine<R>(continuation, continuation.context)
        return UndispatchedStarter.startOrReturn(coroutine, coroutine, block)
    }

    @JvmStatic
    fun cancelChildren(scope: CoroutineScope) {
        BuiltinSerializers.cancelChildren(scope.coroutineContext)
    }

    @JvmStatic
    fun isScopeActive(scope: CoroutineScope): Boolean =
            scope.coroutineContext[Job2.JobKey]?.isActive ?: true
}
