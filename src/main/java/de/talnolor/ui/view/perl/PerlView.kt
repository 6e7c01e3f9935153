package de.talnolor.ui.view.perl

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws a stop's perl: a dot on the journey's line, the line running in from above unless it is
 * the first stop and out below unless it is the last.
 */
class PerlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class LineStyle { NONE, LINE, GAP }

    var lineIn = true
    var lineOut = true
    var lineStyle = LineStyle.LINE

    enum class Size { SMALL, BIG }

    var size = Size.SMALL
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The colour of the line and the dot; [invalidate]s the view. */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Shows [model] here until [owner] is destroyed. */
    fun setModel(model: PerlModel, owner: LifecycleOwner) {
        model.bind(this)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) model.release()
        })
    }

    override fun onDraw(canvas: Canvas) {
        val x = width / 2f
        val y = height / 2f
        val radius = width / if (size == Size.BIG) 2.5f else 4f
        paint.strokeWidth = width / 8f
        // A gap leaves the line out, so a cancelled part shows no connection.
        if (lineStyle == LineStyle.LINE) {
            if (lineIn) canvas.drawLine(x, 0f, x, y, paint)
            if (lineOut) canvas.drawLine(x, y, x, height.toFloat(), paint)
        }
        canvas.drawCircle(x, y, radius, paint)
    }
}
