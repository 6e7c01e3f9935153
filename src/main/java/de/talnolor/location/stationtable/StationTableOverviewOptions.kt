/*
 * Builds the station table's options overlay in code as one vertical column: countdown switch,
 * clock checkbox, grouped switch, product filter bar, reset button and close button. The host sets
 * each option's state and visibility through setters, and the filter bar rebuilds its toggles
 * whenever products or selection change. Product picks go from the bar through a
 * StationTableOptionsWrapper; the reset button calls selectionListener itself. The host hears the
 * close button through Callback and real visibility changes through VisibilityCallback.
 */
package de.talnolor.location.stationtable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import de.talnolor.android.R
import de.talnolor.location.stationtable.view.ProductFilterBar
import talnolor.CheckedChangeListener
import talnolor.OptionSelectionListener
import talnolor.ProductFilterSets
import talnolor.StationTableContext
import talnolor.StationTableOptionsWrapper

/**
 * The options overlay of a station table result: countdown and grouped display, the product
 * filter and a button that closes the overlay.
 */
class StationTableOverviewOptions @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Called by the close button's click; a null callback makes the click do nothing.
     */
    interface Callback {
        fun hideOptions()
    }

    /**
     * Called from setVisibility only when the visibility value actually changes.
     */
    interface VisibilityCallback {
        fun onShown()
        fun onHidden()
    }

    private val countdownSwitch = SwitchCompat(context).apply { setText(R.string.haf_stationtable_option_countdown) }
    /** Clock times, the other choice to the countdown; one of the two is always on. */
    val oppositeButton: CompoundButton = CheckBox(context).apply { setText(R.string.haf_stationtable_option_clock); isChecked = true }
    private val groupedSwitch = SwitchCompat(context).apply { setText(R.string.haf_stationtable_option_grouped) }
    private val productFilter = ProductFilterBar(context)
    private val resetButton = Button(context).apply { setText(R.string.haf_stationtable_option_reset) }
    private var callback: Callback? = null
    private var visibilityCallback: VisibilityCallback? = null
    private var filterMode = StationTableContext.FilterType.NONE

    /** Told the product selection picked in the overlay. */
    @JvmField
    var selectionListener: OptionSelectionListener? = null

    /**
     * The order of the addView calls is the order of the options from top to bottom.
     */
    init {
        orientation = VERTICAL
        addView(countdownSwitch)
        addView(oppositeButton)
        countdownSwitch.setOnCheckedChangeListener(CheckedChangeListener(1, this))
        // Checking the clock box clears the countdown switch, and unchecking it turns the switch
        // on.
        oppositeButton.setOnCheckedChangeListener { _, checked -> countdownSwitch.isChecked = !checked }
        addView(groupedSwitch)
        addView(productFilter)
        addView(resetButton)
        addView(Button(context).apply {
            setText(R.string.haf_stationtable_option_close)
            setOnClickListener { callback?.hideOptions() }
        })
        productFilter.setSelectionChangedListener(StationTableOptionsWrapper(this))
        // Resetting selects every product again.
        resetButton.setOnClickListener { selectionListener?.onOptionSelected(Int.MAX_VALUE) }
    }

    fun setOptionCountdown(on: Boolean) {
        countdownSwitch.isChecked = on
    }

    fun setOptionGrouped(on: Boolean) {
        groupedSwitch.isChecked = on
    }

    /**
     * GONE rather than INVISIBLE, so a hidden option takes no space in the column.
     */
    fun setCountdownVisibility(visible: Boolean) {
        countdownSwitch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGroupVisibilty(visible: Boolean) {
        groupedSwitch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setVisibilityCallback(callback: VisibilityCallback?) {
        visibilityCallback = callback
    }

    fun setFilterMode(mode: StationTableContext.FilterType) {
        filterMode = mode
    }

    fun setResetButtonVisibility(visible: Boolean) {
        resetButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setProductFilterVisibilty(visible: Boolean) {
        productFilter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Uses the DEFAULT filter sets; without options of that type, the bar makes one toggle per set
     * bit of products.
     */
    fun setAvailableProducts(products: Int) {
        productFilter.setAvailableProducts(products, ProductFilterSets.ProductFilterSetType.DEFAULT)
    }

    /**
     * The bar rebuilds its toggles and sets their checked state before it attaches their
     * listeners, so this call notifies no listener.
     */
    fun setProductFilter(selection: Int) {
        productFilter.setSelectedProducts(selection)
    }

    /**
     * Sets the same field as assigning selectionListener directly.
     */
    fun setOnSelectionChangedListener(listener: OptionSelectionListener?) {
        selectionListener = listener
    }

    override fun setVisibility(visibility: Int) {
        // Computed before super.setVisibility, because afterwards getVisibility already returns
        // the new value. For example, INVISIBLE to GONE calls onHidden, and VISIBLE to VISIBLE
        // calls nothing.
        val changed = visibility != getVisibility()
        super.setVisibility(visibility)
        if (changed) {
            if (visibility == View.VISIBLE) visibilityCallback?.onShown() else visibilityCallback?.onHidden()
        }
    }
}
