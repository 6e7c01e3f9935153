/*
 * Snapshots a resolve result's value; it is stale once that value reference changes or any
 * ancestor is stale.
 */
package talnolor

class ResolveChainNode(
    val resolveResult: ResolveResult<Any?>,
    val parent: ResolveChainNode?
) {
    val resolvedValue: Any? = resolveResult.value

    val isStale: Boolean
        get() = resolveResult.value !== resolvedValue || (parent != null
                && parent.isStale)
}
