/*
 * A no-argument callback that reads CompositionLocalValues.localValue for the owner and stores it
 * in the shared result reference.
 */
package talnolor

import kotlin.jvm.internal.Ref

class LazyValueLambda(
    val result: Ref.ObjectRef<CompositionLocalValue>,
    val owner: CompositionOwner,
) : Function0<Unit> {
    override fun invoke() {
        val readCompositionLocal = CompositionLocalHelper.readCompositionLocal(
            owner,
            CompositionLocalValues.localValue
        )
        result.element = readCompositionLocal
    }
}
