package de.talnolor.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A layout whose first child is the main content and whose last child is a panel over it:
 * collapsed it shows [panelHeight] of itself, anchored [anchorPoint] of its slide range, expanded
 * all of it, hidden nothing. The panel is dragged at [dragHandleView] (the whole panel when unset)
 * and settles through [dragHelper]. Written here: no file declares it.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    /** Told on every move of the panel. */
    fun interface PanelSlideListener {
        fun onPanelSlide(panel: View)
    }

    /** What the drag helper reports back to its layout. */
    class PanelLayoutCallbacks(@JvmField val layout: SlidingUpPanelLayout) : PanelDragHelper.PanelTarget {
        fun onDragStarted() {
            layout.slideState = PanelState.DRAGGING
        }

        fun onPanelSettled(slideOffset: Float) {
            layout.slideState = when {
                slideOffset >= 1f -> PanelState.EXPANDED
                slideOffset <= 0f -> if (slideOffset < 0f) PanelState.HIDDEN else PanelState.COLLAPSED
                else -> PanelState.ANCHORED
            }
        }

        companion object {
            /** Whether the screen point [x], [y] lies on [view] ([location] takes the view's place on screen). */
            @JvmStatic
            fun isViewUnder(view: View?, x: Float, y: Float, location: IntArray): Boolean {
                if (view == null) return false
                view.getLocationOnScreen(location)
                return x >= location[0] && x < location[0] + view.width && y >= location[1] && y < location[1] + view.height
            }
        }
    }

    class LayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        constructor(source: ViewGroup.LayoutParams) : this(source.width, source.height) {
            if (source is FrameLayout.LayoutParams) gravity = source.gravity
        }
    }

    /** The part of the panel shown while it is collapsed, in pixels. */
    var panelHeight = (68 * resources.displayMetrics.density).toInt()

    /** The share of the slide range shown while it is anchored. */
    @JvmField
    var anchorPoint = 0.5f

    /** A panel that can't slide stays in its state. */
    var slidingEnabled = true

    /** The main content keeps its whole height below the panel. */
    @JvmField
    var overlayContent = true

    /** Space at the top that the expanded panel leaves free (e.g. for the status bar). */
    @JvmField
    var topInset = 0

    @JvmField
    val minFlingVelocity = (400 * resources.displayMetrics.density).toInt()

    @JvmField
    val panelSlideListeners = CopyOnWriteArrayList<PanelSlideListener>()

    /** A view over the panel that takes no drag. */
    @JvmField
    var overlayView: View? = null

    /** Where a drag starts; the whole panel when unset. */
    @JvmField
    var dragHandleView: View? = null

    @JvmField
    val dragHelper = PanelDragHelper(context, PanelLayoutCallbacks(this), null)

    var slideState = PanelState.COLLAPSED
        private set

    /** How far the panel is open: 0 collapsed, 1 expanded. */
    val slideOffset: Float get() = dragHelper.slideOffset

    @JvmField
    var mainView: View = View(context).apply { layoutParams = LayoutParams(0, 0) }

    @JvmField
    var slideableView: View = mainView

    /** How far the panel moves between collapsed and expanded, in pixels. */
    @JvmField
    var slideRange = 0

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        mainView = getChildAt(0)
        slideableView = getChildAt(childCount - 1)
        if (dragHandleView == null || dragHandleView?.parent == null) dragHandleView = slideableView
    }

    fun addPanelSlideListener(listener: PanelSlideListener) {
        panelSlideListeners.add(listener)
    }

    fun setPanelState(state: PanelState) {
        if (!slidingEnabled || state == PanelState.DRAGGING) return
        dragHelper.animator?.cancel()
        slideState = state
        dragHelper.setSlideOffset(when (state) {
            PanelState.EXPANDED -> 1f
            PanelState.ANCHORED -> anchorPoint
            PanelState.HIDDEN -> -1f
            else -> 0f
        })
    }

    /** The panel's top at [slideOffset]; hidden (below 0) it goes below the collapsed height. */
    fun computePanelTopPosition(slideOffset: Float): Int {
        val collapsedTop = measuredHeight - paddingBottom - panelHeight
        return if (slideOffset < 0) collapsedTop + (panelHeight * -slideOffset).toInt()
        else collapsedTop - (slideOffset * slideRange).toInt()
    }

    /** The panel's own height follows the offset's state (hidden panels don't show). */
    fun onSlideOffsetChanged() {
        slideableView.visibility = if (slideState == PanelState.HIDDEN) View.INVISIBLE else View.VISIBLE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount < 2) return
        slideRange = maxOf(0, minOf(slideableView.measuredHeight, measuredHeight - paddingBottom - paddingTop - topInset) - panelHeight)
        val panelTop = computePanelTopPosition(dragHelper.slideOffset)
        slideableView.layout(slideableView.left, panelTop, slideableView.right, panelTop + slideableView.measuredHeight)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        slidingEnabled && childCount > 1 && dragHelper.onTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        slidingEnabled && childCount > 1 && dragHelper.onTouchEvent(ev)

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams =
        LayoutParams(super.generateLayoutParams(attrs))

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(lp)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
