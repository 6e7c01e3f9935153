package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The quick actions (map, push) of a details list; [Callbacks] tell which of them show. */
class QuickactionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    open class Callbacks {
        open fun isMapVisible(): Boolean = false

        open fun isPushVisible(): Boolean = false
    }
}
