/*
 * Binds a nullable string to a TextView: visibility follows non-null, and text is set only for
 * non-null values.
 */
package talnolor

import android.widget.TextView

import de.talnolor.utils.ViewUtils

class TextViewBinder(private val textView: TextView) : (String?) -> Unit {
    override fun invoke(value: String?) {
        ViewUtils.setVisible(textView, value != null)
        if (value != null) {
            textView.text = value
        }
    }
}
