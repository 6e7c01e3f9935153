/*
 * A horizontal row of an image followed by a label, keeping its own checked flag. A click runs
 * performClick, then toggle, then setChecked, and only then notifies the listener. The selected
 * state mirrors the checked flag, so state-dependent drawables can follow it.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A button with an image and a text that stays on or off: a tap switches it and tells its
 * [OnToggleListener]; [setChecked] switches it without telling.
 */
class ComplexToggleButton(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), Checkable {

    fun interface OnToggleListener {
        fun onToggle(toggleButton: ComplexToggleButton, enabled: Boolean)
    }

    private val image = ImageView(context)
    private val label = TextView(context)
    private var checked = false
    private var listener: OnToggleListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(image)
        addView(label)
    }

    val text: CharSequence? get() = label.text

    fun setText(text: CharSequence?) {
        label.text = text
    }

    fun setImageResource(resId: Int) = image.setImageResource(resId)

    fun setOnCheckedChangeListener(listener: OnToggleListener?) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        // Setting the value it already has does nothing, leaving the selection and drawable state
        // untouched.
        if (this.checked == checked) return
        this.checked = checked
        // The checked state shows through isSelected, and refreshDrawableState then reapplies the
        // drawables that depend on it.
        isSelected = checked
        refreshDrawableState()
    }

    override fun isChecked() = checked

    override fun toggle() {
        // The flag changes before the listener is called, so the listener receives the new value.
        isChecked = !checked
        listener?.onToggle(this, checked)
    }

    override fun performClick(): Boolean {
        // It toggles before super.performClick, so a click listener set on this view already sees
        // the new checked state.
        toggle()
        return super.performClick()
    }
}
