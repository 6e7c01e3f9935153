/*
 * Requests focus on behalf of the wrapped node by searching the node itself and its delegates
 * first, and its descendants depth-first only when no focus target is there. The first focus
 * target reached decides the Boolean result and ends the search. Without any target, the result
 * stays false. Explicit stacks replace recursion for both delegates and subtrees.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.focus.FocusTargetNode

internal class FocusedChildLookup(val node: ToggleSemanticsNode) : Function0<Boolean> {
    // Requests focus on the node's own focus target, or else on the first focus target among its children.
    // 0x400 is the kind bit of focus target nodes.
    override fun invoke(): Boolean {
        val root: UiModifier.Node = node
        // The walk begins with the node's own modifier node and its delegates, before any child is
        // visited.
        var current: UiModifier.Node? = root.node
        // Holds the delegates still to visit when one node has several focus-kind delegates, and
        // is created only when needed.
        var pending: NodeVector<UiModifier.Node>? = null
        var result = false
        while (true) {
            // There is no focus target in the node itself, so its descendants are searched and the
            // outer loop then ends.
            if (current == null) {
                check(root.node.isAttached) { "visitChildren called on an unattached node" }
                val branches = NodeVector(arrayOfNulls<UiModifier.Node>(16))
                val start = root.node
                val firstChild = start.child
                // Without a child link, addChildNodes fills the stack from the start node;
                // otherwise only its direct child is pushed.
                if (firstChild == null) {
                    addChildNodes(branches, start)
                } else {
                    branches.add(firstChild)
                }
                search@ while (branches.isNotEmpty()) {
                    // Popping from the end makes the walk depth-first.
                    val popped: UiModifier.Node = branches.removeAt(branches.size - 1)
                    // When the aggregated kind set lacks the focus bit, this chain is skipped and
                    // its children are queued instead.
                    if ((popped.aggregateChildKindSet and 0x400) == 0) {
                        addChildNodes(branches, popped)
                        continue
                    }
                    var branch: UiModifier.Node? = popped
                    // Only the first node in the chain that carries the focus bit is searched, and
                    // the break below then ends this branch.
                    while (branch != null) {
                        if ((branch.kindSet and 0x400) != 0) {
                            var delegates: NodeVector<UiModifier.Node>? = null
                            var candidate: UiModifier.Node? = branch
                            while (candidate != null) {
                                // The first focus target found ends the whole descendant search,
                                // whatever its request returns.
                                if (candidate is FocusTargetNode) {
                                    result = if (candidate.a1().canFocus) {
                                        performRequestFocus(candidate)
                                    } else {
                                        focusSearchChildren(candidate, 7, RequestChildFocus)
                                    }
                                    break@search
                                }
                                // Delegates are opened up: a single focus-kind match becomes the
                                // next candidate directly, while two or more all go on the stack.
                                // For example, delegates A (focus), B and C (focus) give matches 2
                                // and a stack of A then C.
                                if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingUiNode) {
                                    var delegate = candidate.delegate
                                    var matches = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            matches++
                                            if (matches == 1) {
                                                candidate = delegate
                                            } else {
                                                if (delegates == null) {
                                                    delegates = NodeVector(arrayOfNulls<UiModifier.Node>(16))
                                                }
                                                // The first match, held in candidate, joins the
                                                // stack before the second, and this happens only
                                                // once.
                                                if (candidate != null) {
                                                    delegates.add(candidate)
                                                    candidate = null
                                                }
                                                delegates.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (matches == 1) {
                                        continue
                                    }
                                }
                                // Unless there was exactly one match, the next candidate comes
                                // from the stack, and null ends this branch.
                                candidate = popNode(delegates)
                            }
                            break
                        }
                        branch = branch.child
                    }
                }
                break
            }
            // The choice here is the same as in the descendant walk above.
            if (current is FocusTargetNode) {
                result = if (current.a1().canFocus) {
                    performRequestFocus(current)
                } else {
                    focusSearchChildren(current, 7, RequestChildFocus)
                }
                break
            }
            if ((current.kindSet and 0x400) != 0 && current is DelegatingUiNode) {
                var delegate = current.delegate
                var matches = 0
                while (delegate != null) {
                    if ((delegate.kindSet and 0x400) != 0) {
                        matches++
                        if (matches == 1) {
                            current = delegate
                        } else {
                            if (pending == null) {
                                pending = NodeVector(arrayOfNulls<UiModifier.Node>(16))
                            }
                            if (current != null) {
                                pending.add(current)
                                current = null
                            }
                            pending.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (matches == 1) {
                    continue
                }
            }
            // When popNode yields null, the next pass enters the descendant search.
            current = popNode(pending)
        }
        return result
    }
}
