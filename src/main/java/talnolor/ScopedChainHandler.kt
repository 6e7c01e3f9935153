/*
 * Wraps a chain element. An outcome of 1, or no outcome from the delegate, is turned into 2 after
 * the scope is appended to state.pending with the value as a one-element list, or null. Any other
 * outcome passes through unchanged.
 */
package talnolor

class ScopedChainHandler(private val delegate: ChainElement, private val state: ChainState) : ChainLink {

    override fun handle(scope: Scope, value: Any?): Int {
        var i = (delegate as? ChainLink)?.handle(scope, value) ?: 0
        // A missing result from the delegate counts the same as 1
        if (i == 0) {
            i = 1
        }
        if (i == 1) {
            val list = state.pending

            val values = if (value != null) ValueList<Any>().apply { add(value) } else null

            state.pending = list + (scope to values)
            return 2
        }

        return i
    }

    override fun onScope(scope: Scope) {
    }

    override fun onValue(value: Any) {
    }
}
