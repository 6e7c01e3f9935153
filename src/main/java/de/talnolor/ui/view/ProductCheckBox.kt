package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import de.talnolor.android.R

/**
 * A check box with a product's icon before its text (the icon view is R.id.image_product_icon); a
 * tap switches it and tells its [OnCheckedChangeListener].
 */
class ProductCheckBox(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), Checkable {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: ProductCheckBox, value: Boolean)
    }

    private val icon = ImageView(context).apply { id = R.id.image_product_icon }
    private val box = CheckBox(context).apply { isClickable = false; isFocusable = false }
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(icon)
        addView(box)
    }

    var text: CharSequence?
        get() = box.text
        set(value) {
            box.text = value
        }

    fun setProductIcon(drawable: Drawable?) = icon.setImageDrawable(drawable)

    override fun setChecked(checked: Boolean) {
        box.isChecked = checked
    }

    override fun isChecked() = box.isChecked

    override fun toggle() {
        box.toggle()
        onCheckedChangeListener?.onCheckedChanged(this, box.isChecked)
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }
}
