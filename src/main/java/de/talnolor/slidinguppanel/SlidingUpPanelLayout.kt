package de.talnolor.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout whose last child is a panel over the content: collapsed it shows [panelHeight] of
 * itself, anchored [anchorPoint] of its height, expanded all of it, hidden nothing. Written here:
 * no file declares it.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    /** The part of the panel shown while it is collapsed, in pixels. */
    var panelHeight = (68 * resources.displayMetrics.density).toInt()

    /** The share of the panel shown while it is anchored. */
    var anchorPoint = 0.5f

    /** A panel that can't slide stays in its state. */
    var slidingEnabled = true

    var slideState = PanelState.COLLAPSED
        private set

    /** How far the panel is open: 0 collapsed, 1 expanded. */
    var slideOffset = 0f
        private set

    fun setPanelState(state: PanelState) {
        if (!slidingEnabled || state == PanelState.DRAGGING) return
        slideState = state
        slideOffset = when (state) {
            PanelState.EXPANDED -> 1f
            PanelState.ANCHORED -> anchorPoint
            else -> 0f
        }
        placePanel()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        placePanel()
    }

    /** Moves the panel down by the part of it that its state hides. */
    private fun placePanel() {
        val panel = getChildAt(childCount - 1) ?: return
        val height = panel.height.toFloat()
        val shown = when (slideState) {
            PanelState.HIDDEN -> 0f
            PanelState.COLLAPSED -> minOf(panelHeight.toFloat(), height)
            else -> maxOf(panelHeight.toFloat(), height * slideOffset)
        }
        panel.translationY = height - shown
    }
}
