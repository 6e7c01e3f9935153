package talnolor

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A row that shows one [SelectableItemViewModel], marked while it is the current one; a tap tells [onItemSelectedListener]. */
class SelectableItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(item: SelectableItemViewModel)
    }

    var onItemSelectedListener: OnItemSelectedListener? = null

    fun bind(item: SelectableItemViewModel) {
        text = item.name
        isSelected = item.selected
        setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResId, 0, 0, 0)
        setOnClickListener(ClickActionListener(0, this, item))
    }
}
