package de.talnolor.ui.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.options.OptionDescriptionProvider

/**
 * The line that names a request's active options, with a button that resets them; a horizontal
 * swipe over it also resets them.
 */
class OptionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val text = TextView(context)
    private val resetButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(R.string.haf_descr_options_reset)
    }
    private var swipeListener: (() -> Unit)? = null
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val listener = swipeListener ?: return false
            if (Math.abs(velocityX) <= Math.abs(velocityY)) return false
            listener()
            return true
        }
    })

    init {
        orientation = HORIZONTAL
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(resetButton)
    }

    fun setDescriptionText(description: CharSequence?) {
        text.text = description
    }

    fun setResetButtonVisibility(visibility: Int) {
        resetButton.visibility = visibility
    }

    fun setResetClickListener(listener: View.OnClickListener?) {
        resetButton.setOnClickListener(listener)
    }

    fun setOnSwipeListener(listener: (() -> Unit)?) {
        swipeListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = gestures.onTouchEvent(ev) || super.onInterceptTouchEvent(ev)

    companion object {
        /** The provider's description, or an empty text without a provider. */
        @JvmStatic
        fun getDescription(provider: OptionDescriptionProvider?, resources: Resources): CharSequence =
            provider?.getOptionsDescription() ?: ""

        @JvmStatic
        fun getOptionCount(provider: OptionDescriptionProvider?): Int = provider?.getOptionCount() ?: 0
    }
}
