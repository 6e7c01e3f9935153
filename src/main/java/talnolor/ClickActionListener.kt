/*
 * Routes a click by kind: kind 0 reports secondary as the selected item to primary's listener; any
 * other kind passes secondary's item text to primary, with null text sent as an empty string.
 */
package talnolor

import android.view.View

class ClickActionListener(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (primary as SelectableItemView).onItemSelectedListener?.onItemSelected(secondary as SelectableItemViewModel)
            else -> (primary as (String) -> Unit).invoke((secondary as TextItemView).itemText ?: "")
        }
    }
}
