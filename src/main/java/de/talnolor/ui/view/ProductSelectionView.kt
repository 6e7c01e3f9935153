package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import talnolor.ProductFilterSets

/**
 * A check box per product group of the app (ProductFilterSets' default set); the product mask of
 * the checked ones goes to [onSelectionChanged].
 */
class ProductSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val options = ProductFilterSets.load(context, ProductFilterSets.ProductFilterSetType.DEFAULT)
    private val boxes = options.map { option -> CheckBox(context).apply { text = option.name; tag = option.productBits } }
    private var updating = false
    var onSelectionChanged: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        boxes.forEach { box ->
            addView(box)
            box.setOnCheckedChangeListener { _, _ -> if (!updating) onSelectionChanged?.invoke(selectedProducts) }
        }
    }

    val selectedProducts: Int
        get() = boxes.filter { it.isChecked }.fold(0) { mask, box -> mask or box.tag as Int }

    /** Checks the groups in [mask]; no mask (0) stands for all products. */
    fun setSelectedProducts(mask: Int) {
        updating = true
        boxes.forEach { it.isChecked = mask == 0 || (it.tag as Int) and mask != 0 }
        updating = false
    }

    companion object {
        /** The mask of every product group the app offers. */
        @JvmStatic
        fun allProducts(context: Context): Int =
            ProductFilterSets.load(context, ProductFilterSets.ProductFilterSetType.DEFAULT).fold(0) { mask, option -> mask or option.productBits }
    }
}
