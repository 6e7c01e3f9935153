/*
 * Immutable description of one vector path, with its fill, stroke and trim settings. It has value
 * equality, so two instances with the same settings compare equal and hash alike.
 */
package talnolor

import androidx.compose.ui.graphics.PathSegment
import androidx.compose.ui.graphics.vector.VectorNode

internal class VectorPathData(
    val name: String,
    val pathData: List<PathSegment>,
    val pathFillType: Int,
    val fill: Shader2?,
    val fillAlpha: Float,
    val stroke: Shader2?,
    val strokeAlpha: Float,
    val strokeLineWidth: Float,
    val strokeLineCap: Int,
    val strokeLineJoin: Int,
    val strokeLineMiter: Float,
    val trimPathStart: Float,
    val trimPathEnd: Float,
    val trimPathOffset: Float,
) : VectorNode() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a VectorPathData.
        if (other == null || javaClass != other.javaClass) return false

        // This cast cannot fail after the class check above, and it gives access to the other
        // object's fields.
        other as VectorPathData

        // Every constructor property is compared. The scalar fields come first, so the possibly
        // long pathData list is only compared when all of them match.
        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeLineWidth != other.strokeLineWidth) return false
        if (strokeLineCap != other.strokeLineCap) return false
        if (strokeLineJoin != other.strokeLineJoin) return false
        if (strokeLineMiter != other.strokeLineMiter) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (pathFillType != other.pathFillType) return false
        // List equality compares the segments in order, so the same segments in a different order
        // are not equal.
        if (pathData != other.pathData) return false

        return true
    }

    /**
     * Folds the same fields as equals with the usual multiplier of 31, and a null shader
     * contributes 0. For example, if name hashes to 1 and pathData to 2, result is 31 * 1 + 2 = 33
     * after the pathData step.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + pathData.hashCode()
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + (stroke?.hashCode() ?: 0)
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeLineWidth.hashCode()
        result = 31 * result + strokeLineCap.hashCode()
        result = 31 * result + strokeLineJoin.hashCode()
        result = 31 * result + strokeLineMiter.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + pathFillType.hashCode()
        return result
    }
}
