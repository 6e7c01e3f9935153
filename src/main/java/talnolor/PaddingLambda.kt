/*
 * Constraint callback that sets the four captured floats, each wrapped in DpValue, on the scope's
 * constraints under the keys start, top, end and bottom.
 */
package talnolor

class PaddingLambda(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float
) : Function1<ConstraintScope, Unit> {
    override fun invoke(constraintScope: ConstraintScope) {
        val set = constraintScope.constraints
        set.constrain(DpValue(start), "start")
        set.constrain(DpValue(top), "top")
        set.constrain(DpValue(end), "end")
        set.constrain(DpValue(bottom), "bottom")
    }
}
