package talnolor

import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.max

/**
 * Holds a selection rectangle with its size limits and determines which of its handles is touched.
 */
class SelectionRectTracker {
    /**
     * Current selection rectangle.
     */
    val selection = RectF()
    /**
     * Rectangle handed out by [getRect], filled with a copy of [selection].
     */
    val selectionCopy = RectF()
    /* Size limits of the selection rectangle */
    var minWidth = 0f
    var minHeight = 0f
    var maxWidth = 0f
    var maxHeight = 0f
    /* Size limits of the result, scaled by scaleX and scaleY */
    var minResultWidth = 0f
    var minResultHeight = 0f
    var maxResultWidth = 0f
    var maxResultHeight = 0f
    var scaleX = 1.0f
    var scaleY = 1.0f

    /**
     * Gets a copy of the selection rectangle.
     */
    fun getRect() = selectionCopy.apply { set(selection) }

    /**
     * Sets the selection rectangle.
     * @param rect new selection rectangle.
     */
    fun setRect(rect: RectF) {
        // Copies the values of rect, so later changes to rect do not affect the selection.
        selection.set(rect)
    }

    /**
     * Smaller of maxWidth and maxResultWidth / scaleX, e.g. 200 / 2 = 100 against a maxWidth of
     * 150 gives 100.
     */
    fun maxCropWidth(): Float {
        val limit = maxResultWidth / scaleX
        return if (maxWidth > limit) limit else maxWidth
    }

    /**
     * Larger of minWidth and minResultWidth / scaleX, e.g. 40 / 2 = 20 against a minWidth of 30
     * gives 30.
     */
    fun minCropWidth(): Float {
        val limit = minResultWidth / scaleX
        return if (minWidth < limit) limit else minWidth
    }

    fun maxCropHeight(): Float {
        val limit = maxResultHeight / scaleY
        return if (maxHeight > limit) limit else maxHeight
    }

    fun minCropHeight(): Float {
        val limit = minResultHeight / scaleY
        return if (minHeight < limit) limit else minHeight
    }


    /**
     * Splits the selection into sixths, with the outer sixth on each side as edges or corners. For
     * a width of 60, x below left + 10 is the left column and x below left + 50 the middle. Points
     * outside the rectangle fall into the nearest band.
     */
    fun getHandleAt(touchedX: Float, touchedY: Float, canMove: Boolean): SelectionDragHandler.SelectionHandle? {
        val width = selection.width()
        val height = selection.height()
        val left = selection.left
        val threshold = width / 6
        val top = selection.top
        val yThreshold = height / 6
        val yThresholdTop = top + yThreshold
        val yThresholdBottom = top + 5 * yThreshold
        return if (touchedX < left + threshold) {
            if (touchedY < yThresholdTop) SelectionDragHandler.SelectionHandle.TOP_LEFT else if (touchedY < yThresholdBottom) SelectionDragHandler.SelectionHandle.LEFT else SelectionDragHandler.SelectionHandle.BOTTOM_LEFT
        } else if (touchedX < left + 5 * threshold) {
            if (touchedY < yThresholdTop) SelectionDragHandler.SelectionHandle.TOP else if (touchedY < yThresholdBottom) {
                // The inner area only yields a handle when moving is allowed, otherwise null.
                if (canMove) SelectionDragHandler.SelectionHandle.CENTER else null
            } else SelectionDragHandler.SelectionHandle.BOTTOM
        } else {
            if (touchedY < yThresholdTop) SelectionDragHandler.SelectionHandle.TOP_RIGHT else if (touchedY < yThresholdBottom) SelectionDragHandler.SelectionHandle.RIGHT else SelectionDragHandler.SelectionHandle.BOTTOM_RIGHT
        }
    }

    companion object {
        /**
         * Gets the chessboard distance between two points.
         */
        @JvmStatic
        fun distance(fromX: Float, fromY: Float, toX: Float, toY: Float): Float {
            // For example, (0, 0) to (3, 4) gives 4.
            return max(abs(fromX - toX), abs(fromY - toY))
        }

        /**
         * Checks if the x,y point is strictly inside the given bounds.
         */
        @JvmStatic
        fun isInside(x: Float, y: Float, left: Float, top: Float, right: Float, bottom: Float): Boolean {
            // Points lying exactly on an edge count as outside.
            return x > left && x < right && y > top && y < bottom
        }
    }
}
