/*
 * Computes alignment lines and positions for Compose layout from each coordinator's lookahead
 * delegate rather than from its own measured state. The file-level suppressions are what let it
 * extend the internal AlignmentLines and reach NodeCoordinator. Every override dereferences
 * lookaheadDelegate with !!, so each one throws when a coordinator has no lookahead delegate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.node.AlignmentLines
import androidx.compose.ui.node.AlignmentLinesOwner

class AlignmentLineCalculator(alignmentLinesOwner: AlignmentLinesOwner) : AlignmentLines(alignmentLinesOwner) {

    override fun NodeCoordinator.calculatePositionInParent(position: Long): Long {
        val lookaheadPosition = lookaheadDelegate!!.position
        // the upper 32 bits hold the x coordinate of the packed offset
        return Offsets.plus(
            OffsetFactory.create((lookaheadPosition shr 32).toInt(), IntOffsets.getY(lookaheadPosition)),
            position
        )
    }

    override fun NodeCoordinator.calculateAlignmentLines(): Map<AlignmentLine, Int> =
        lookaheadDelegate!!.measureResult.alignmentLines

    override fun NodeCoordinator.getAlignmentLinePosition(alignmentLine: AlignmentLine): Int =
        lookaheadDelegate!!.get(alignmentLine)
}
