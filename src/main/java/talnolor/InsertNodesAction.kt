/*
 * When invoked, inserts the nodes into an ItemList in their list order, with node i at the shared
 * IntRef's value plus i. The index is read once per call, and the slot writer and remember manager
 * are not used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package talnolor

import kotlin.jvm.internal.Ref
import androidx.compose.runtime.composer.RememberManager
import androidx.compose.runtime.composer.gapbuffer.SlotWriter

class InsertNodesAction(
    val startIndex: Ref.IntRef,
    val nodes: List<Any?>,
) : Function3<ItemList<Any?>, SlotWriter, RememberManager, Unit> {
    override fun invoke(applier: ItemList<Any?>, slots: SlotWriter, rememberManager: RememberManager) {
        val current = startIndex.element
        nodes.forEachIndexed { i, node ->
            applier.insert(current + i, node)
            applier.set(current + i, node)
        }
    }
}
