package talnolor

import android.widget.TextView
import de.talnolor.utils.ViewUtils

/**
 * This helper class dynamically sets the textView's text and sets the visibility of the TextView in reaction to the
 * text changing.
 *
 * @param text the TextView to use
 */
class TextViewTextBinder(val text: TextView) : Function1<String?, Unit> {
    /**
     * Null hides the view and keeps its old text. Any non-null string, even empty, shows it.
     */
    override fun invoke(string: String?) {
        ViewUtils.setVisible(text, string != null)
        string?.let { text.text = it }
    }
}
