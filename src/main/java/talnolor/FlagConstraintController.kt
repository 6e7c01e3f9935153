/*
 * Treats work as constrained whenever the tracker reports false, because the value is inverted
 * before use.
 */
package talnolor

import androidx.work.impl.model.WorkSpec

class FlagConstraintController(
    tracker: StateTracker
) : TrackerController<Boolean>(tracker) {
    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.e
    }
}
