/*
 * Base for suspend lambdas that report a fixed arity. With no completion continuation, toString
 * renders the lambda's signature; otherwise it falls back to the continuation's default text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(override val arity: Int, ch: Continuation<Any?>?) : ContinuationImpl(ch), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
