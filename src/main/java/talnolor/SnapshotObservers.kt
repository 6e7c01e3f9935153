/*
 * Groups one snapshot state observer with a fixed set of shared action objects. observeReads runs
 * the block while recording the state it reads, keyed to target, so that a later change to that
 * state passes target to onChanged through the executor.
 */
package talnolor

import androidx.compose.runtime.snapshots.SnapshotStateObserver

class SnapshotObservers(onChangedExecutor: SnapshotExecutor) {

    val snapshotObserver = SnapshotStateObserver(onChangedExecutor)

    val boundsObserver = RemeasureLayoutNodeAction

    val focusObserver = LayoutNodeRemeasureAction

    val layoutObserver = LayoutNodeLayoutAction

    val modifierObserver = LayoutNodeModifierAction

    val drawObserver = LayoutNodeDrawAction

    val scrollObserver = LayoutNodeScrollAction

    val sizeObserver = LayoutNodeSizeAction

    fun <T : Enableable> observeReads(target: T, onChanged: (T) -> Unit, block: () -> Unit) {
        snapshotObserver.observeReads(target, onChanged, block)
    }
}
