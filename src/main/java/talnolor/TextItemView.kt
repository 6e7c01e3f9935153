package talnolor

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text to take over with a tap (ClickActionListener hands [itemText] on). */
class TextItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    val itemText: String? get() = text?.toString()
}
