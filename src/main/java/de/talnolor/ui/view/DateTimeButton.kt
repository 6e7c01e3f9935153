/*
 * Builds a compound date/time button from a layout with a leading icon, a text and an expand icon,
 * then styles those views. Icon visibility first comes from two MainConfig flags, both off by
 * default. XML attributes can then replace the start icon, set the text appearance and tint both
 * icons, and startImageVisible overrides the config flag for the start icon. getBaseline exposes
 * the text's baseline so the button lines up with neighbouring text in layouts that align by
 * baseline.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

import de.talnolor.app.MainConfig

class DateTimeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val dateText: TextView?

    init {
        LayoutInflater.from(this.context).inflate(R.layout.haf_view_datetime_button, this, true)

        // show the datetime and expand icon depending on the configuration
        ViewUtils.setVisible(findViewById<View>(R.id.datetime_icon), MainConfig.instance.getBoolean("REQUEST_DATETIME_ICON_SHOW", false))
        ViewUtils.setVisible(findViewById<View>(R.id.expand_icon), MainConfig.instance.getBoolean("DATETIME_EXPAND_ICON_SHOW", false))
        dateText = findViewById<TextView>(R.id.datetime_text)
        val startImage = findViewById<ImageView>(R.id.datetime_icon)
        val endImage = findViewById<ImageView>(R.id.expand_icon)
        // Attributes are read after inflation, so they override what the layout set; recycle in
        // finally releases the array even if a lookup throws.
        val a = this.context.theme.obtainStyledAttributes(attrs, R.styleable.DateTimeButton, 0, 0)
        try {
            val startDrawable = a.getDrawable(R.styleable.DateTimeButton_startImage)

            if (startDrawable != null && startImage != null) {
                startImage.setImageDrawable(startDrawable)
            }

            val buttonTextStyle = a.getResourceId(R.styleable.DateTimeButton_buttonTextStyle, 0)
            // Zero means the attribute is absent, so the layout's own text style stays.
            if (buttonTextStyle > 0 && dateText != null) {
                dateText.setTextAppearance(buttonTextStyle)
            }

            val tintColor = a.getColorStateList(R.styleable.DateTimeButton_imageTintColor)
            if (tintColor != null) {
                if (startImage != null) {
                    startImage.imageTintList = tintColor
                }
                if (endImage != null) {
                    endImage.imageTintList = tintColor
                }
            }

            // This is the same icon as the config check above: when the XML sets
            // startImageVisible, that value wins, otherwise the config flag is applied again.
            ViewUtils.setVisible(startImage, a.getBoolean(R.styleable.DateTimeButton_startImageVisible, MainConfig.instance.getBoolean("REQUEST_DATETIME_ICON_SHOW", false)))
        } finally {
            a.recycle()
        }
    }

    override fun getBaseline(): Int {
        return if (dateText != null) {
            // Baseline measured from this view's top: for example, text top 12 px plus text
            // baseline 20 px gives 32.
            dateText.top + dateText.baseline
        } else {
            super.getBaseline()
        }
    }

    fun setText(text: CharSequence) {
        dateText?.text = text
    }
}
