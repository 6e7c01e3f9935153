package talnolor

import androidx.compose.ui.unit.IntRect

object ItemValueSelector : Function1<Pair<Any, Any>, Int> {
    override fun invoke(arg: Pair<Any, Any>): Int {
        // The first argument must be an IntRect, otherwise the cast throws.
        return (arg.first as IntRect).top
    }
}
