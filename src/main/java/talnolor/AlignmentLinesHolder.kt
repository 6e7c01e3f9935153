/*
 * Computes and caches where alignment lines fall for an owner node. It gathers the lines of each
 * attached child and of the coordinators that wrap that child, maps each line up to the owner's
 * inner coordinator, and merges any duplicates. Subclasses decide which lines a coordinator
 * reports, the value of each line, and how a position moves from one coordinator to the next. The
 * pending flags drive invalidate, which pushes requests to the parent and the owner and marks
 * every holder up the tree dirty. updateParent chooses which owner the lines are reported to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.node.AlignmentLines
import androidx.compose.ui.layout.HorizontalAlignmentLine

abstract class AlignmentLinesHolder(
    val owner: AlignmentOwner
) {
    /**
     * Set only by updateParent: either the owner itself while it has pending changes, or an owner
     * taken from the parent's holder.
     */
    var alignmentOwner: AlignmentOwner? = null

    /**
     * Starts true so that the first read recalculates; only recalculateAll clears it.
     */
    var dirty = true
    val alignmentLines = HashMap<AlignmentLine, Int>()
    var selfRequestLayoutPending = false
    var outerMeasurePending = false
    var placeChangePending = false
    var requestLayoutPending = false
    var remeasurePending = false

    abstract fun getLinesFor(coordinator: NodeCoordinator): Map<AlignmentLine, Int>

    abstract fun getLineValue(coordinator: NodeCoordinator, line: AlignmentLine): Int
    
    fun hasPendingChanges(): Boolean {
        return remeasurePending || placeChangePending || outerMeasurePending || selfRequestLayoutPending
    }
    
    fun hasAlignmentParent(): Boolean {
        updateParent()
        return alignmentOwner != null
    }
    
    /**
     * A remeasure request to the parent takes precedence over a layout request. Because the
     * parent's holder is invalidated at the end, the dirty mark climbs to the root, where a null
     * parent ends the recursion before any request is made.
     */
    fun invalidate() {
        dirty = true
        val owner = owner
        val parent = owner.parent ?: return
        if (remeasurePending) {
            parent.requestRemeasure()
        } else if (placeChangePending || requestLayoutPending) {
            parent.requestLayout()
        }
        if (outerMeasurePending) {
            owner.requestRemeasure()
        }
        if (selfRequestLayoutPending) {
            owner.requestLayout()
        }
        parent.alignmentLinesHolder.invalidate()
    }

    abstract fun calculatePosition(coordinator: NodeCoordinator, position: Long): Long

    /**
     * Dirty children are recalculated first, so the work recurses down the tree before their lines
     * are merged here. The owner's own inner-coordinator lines are written last with putAll, so
     * they replace any merged value for the same line.
     */
    fun recalculateAll() {
        val lines = this.alignmentLines
        lines.clear()
        owner.forEachChild { childOwner ->
            if (childOwner.isAttached) {
                if (childOwner.alignmentLinesHolder.dirty) {
                    childOwner.recalculateAlignmentLines()
                }
                for ((line, value) in childOwner.alignmentLinesHolder.alignmentLines) {
                    recalculateLine(line, value, childOwner.innerCoordinator)
                }
                // Each coordinator between the child's inner coordinator and the owner's inner
                // coordinator can add lines of its own. The loop assumes this chain reaches the
                // owner's inner coordinator, because each wrappedBy is forced non-null.
                var coordinator: NodeCoordinator = childOwner.innerCoordinator.wrappedBy!!
                while (coordinator != owner.innerCoordinator) {
                    for (line in getLinesFor(coordinator).keys) {
                        recalculateLine(line, getLineValue(coordinator, line), coordinator)
                    }
                    coordinator = coordinator.wrappedBy!!
                }
            }
        }
        lines.putAll(getLinesFor(owner.innerCoordinator))
        dirty = false
    }

    // Translates the line position up to the owner's inner coordinator and merges it into the stored value
    private fun recalculateLine(line: AlignmentLine, value: Int, coordinator: NodeCoordinator) {
        // The value goes into both x and y, so one translation serves either orientation. For
        // example, a value of 10 moved by an offset of (5, 20) becomes (15, 30); a horizontal line
        // then keeps 30 and a vertical line keeps 15.
        var position = Offset((value).toFloat(), (value).toFloat()).packedValue
        var current: NodeCoordinator = coordinator
        while (true) {
            val next = calculatePosition(current, position)
            val nodeCoordinator = current.wrappedBy!!
            position = next
            current = nodeCoordinator
            if (current == owner.innerCoordinator) {
                break
            }
            // When an intermediate coordinator reports the same line itself, its own value
            // restarts the position, and translation continues upward from there.
            if (getLinesFor(current).containsKey(line)) {
                val lineValue = getLineValue(current, line)
                position = Offset((lineValue).toFloat(), (lineValue).toFloat()).packedValue
            }
        }
        var result = (if (line is HorizontalAlignmentLine) Math.round(Offset(position).y) else Math.round(Offset(position).x))
        val lines = alignmentLines

        if (lines.containsKey(line)) {
            val existing = lines.getValue(line)
            val horizontalAlignmentLine = AlignmentLines.horizontalMerge
            // A line already present, for example one reported by two children, is combined with
            // the new result by that line's own merge rule instead of being overwritten.
            result = line.merge(existing, result)
        }
        lines.put(line, result)
    }
    
    /**
     * While this holder has pending changes, its own owner becomes the target. Otherwise it takes
     * the parent's target if that target has pending changes. If not, it keeps its current target
     * when that target is null or still pending. In the remaining case it refreshes the old
     * target's parent first and then adopts that parent's target.
     */
    fun updateParent() {
        if (hasPendingChanges()) {
            alignmentOwner = owner
            return
        }
        val owner = owner
        val parent = owner.parent ?: return
        var alignmentOwner = parent.alignmentLinesHolder.alignmentOwner
        if (alignmentOwner == null || !alignmentOwner.alignmentLinesHolder.hasPendingChanges()) {
            val alignmentOwner2 = this.alignmentOwner
            if (alignmentOwner2 == null || alignmentOwner2.alignmentLinesHolder.hasPendingChanges()) {
                return
            }
            val previousParent = alignmentOwner2.parent
            previousParent?.alignmentLinesHolder?.updateParent()
            val updatedParent = alignmentOwner2.parent
            alignmentOwner = updatedParent?.alignmentLinesHolder?.alignmentOwner
        }
        this.alignmentOwner = alignmentOwner
    }
}
