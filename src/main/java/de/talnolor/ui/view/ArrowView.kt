package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import talnolor.MapArrow

/**
 * The arrow at the map's edge that points to the selected location while it is out of view
 * ([setMapArrow]); a tap on it moves the map there.
 */
class ArrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Only an active arrow shows. */
    var active = false

    private var mapArrow: MapArrow? = null
    // The heading that the map is turned to (degrees clockwise from north; 0 while it is not): the
    // arrow turns against it.
    private var orientation = 0f
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.haf_map_arrow) }

    /** Draws the arrow head for the view's size: a triangle pointing up, turned by the arrow's bearing. */
    fun updateShape() {
        path.reset()
        path.moveTo(width / 2f, 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
    }

    /** Points to [mapArrow]'s target; without one the arrow hides. */
    fun setMapArrow(mapArrow: MapArrow?, animate: Boolean) {
        this.mapArrow = mapArrow
        visibility = if (active && mapArrow != null) VISIBLE else GONE
        updateArrow()
    }

    fun updateArrow() {
        rotation = (mapArrow?.bearing ?: defaultAngle.toFloat()) - orientation
        invalidate()
    }

    fun setOrientation(orientation: Float) {
        this.orientation = orientation
        updateArrow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShape()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    companion object {
        /** Where the arrow points without a target (north). */
        const val defaultAngle = 0
    }
}
