package talnolor

import android.view.Window
import de.talnolor.tooltip.TooltipManager

/** An activity that shows tooltips in its windows. */
interface TooltipHost {
    fun getTooltipManager(window: Window): TooltipManager?
}
