package de.talnolor.tooltip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import talnolor.RecyclerTooltipTarget

/**
 * Shows hints ("tooltips") at views of a window, each key once per installation.
 */
class TooltipManager(@JvmField val context: Context, @JvmField val config: Config) {

    /**
     * @param paddingResId int array: padding around the highlighted view
     * @param tooltipKeysResId string array: the keys of the tooltips that may be shown
     */
    class Config(@JvmField @ArrayRes val paddingResId: Int, @JvmField @ArrayRes val tooltipKeysResId: Int)

    private class Tooltip(val key: String, val gravity: Int, val text: CharSequence?, val target: RecyclerTooltipTarget?)

    private val pending = ArrayList<Tooltip>()
    private val preferences = context.getSharedPreferences("de.talnolor.tooltips", Context.MODE_PRIVATE)

    fun addTooltip(
        key: String,
        gravity: Int,
        title: CharSequence?,
        @StringRes titleRes: Int,
        text: CharSequence?,
        @StringRes textRes: Int,
        target: RecyclerTooltipTarget?
    ) {
        if (pending.any { it.key == key }) return
        val shownText = text ?: textRes.takeIf { it != 0 }?.let { context.getString(it) }
            ?: title ?: titleRes.takeIf { it != 0 }?.let { context.getString(it) }
        pending.add(Tooltip(key, gravity, shownText, target))
    }

    /** Shows the first added tooltip that was not shown before and has a text and a view. */
    fun show() {
        val tooltip = pending.firstOrNull {
            !preferences.getBoolean(it.key, false) && it.text != null && it.target?.findView() != null
        } ?: return
        pending.remove(tooltip)
        val anchor: View = tooltip.target?.findView() ?: return
        val text = tooltip.text ?: return
        preferences.edit().putBoolean(tooltip.key, true).apply()
        val content = TextView(context).apply { this.text = text }
        PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAsDropDown(anchor)
    }
}
