package de.talnolor.location.stationtable.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import talnolor.OptionSelectionListener

/**
 * A row of product toggles, one per product class bit of the available products; the toggled
 * bits form the selection handed to the listener.
 */
class ProductFilterBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var availableProducts = 0
    private var selectedProducts = Int.MAX_VALUE
    private var stretchItems = false
    private var listener: OptionSelectionListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setAvailableProducts(products: Int) {
        availableProducts = products
        rebuild()
    }

    fun setSelectedProducts(products: Int) {
        selectedProducts = products
        rebuild()
    }

    /** Stretched items share the bar's width equally. */
    fun setStretchItems(stretch: Boolean) {
        stretchItems = stretch
        rebuild()
    }

    fun setSelectionChangedListener(listener: OptionSelectionListener?) {
        this.listener = listener
    }

    private fun rebuild() {
        removeAllViews()
        for (bit in 0 until 31) {
            val mask = 1 shl bit
            if (availableProducts and mask == 0) continue
            val toggle = CheckBox(context).apply {
                text = bit.toString()
                isChecked = selectedProducts and mask != 0
                setOnCheckedChangeListener { _, checked ->
                    selectedProducts = if (checked) selectedProducts or mask else selectedProducts and mask.inv()
                    listener?.onOptionSelected(selectedProducts and availableProducts)
                }
            }
            addView(toggle, if (stretchItems) LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
