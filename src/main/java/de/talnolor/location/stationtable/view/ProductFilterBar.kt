package de.talnolor.location.stationtable.view

import de.talnolor.data.ProductFilterOption
import talnolor.ProductFilterSets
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
    private var options: List<ProductFilterOption> = emptyList()

    init {
        orientation = HORIZONTAL
    }

    fun setAvailableProducts(products: Int) {
        availableProducts = products
        rebuild()
    }

    /**
     * One toggle for each product group of [type] that serves one of [products]; one per product
     * bit where the app has no groups of that type.
     */
    fun setAvailableProducts(products: Int, type: ProductFilterSets.ProductFilterSetType) {
        options = ProductFilterSets.load(context, type)
        setAvailableProducts(products)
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
        val toggles = options.map { it.name to it.productBits }.takeIf { it.isNotEmpty() } ?: (0 until 31).map { it.toString() to (1 shl it) }
        for ((name, mask) in toggles) {
            if (availableProducts and mask == 0) continue
            val toggle = CheckBox(context).apply {
                text = name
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
