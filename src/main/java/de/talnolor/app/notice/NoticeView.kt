/*
 * Shows one Notice in an inflated layout with an icon, HTML text, an optional action link and a
 * close button. The child views are looked up lazily, after init has inflated the layout into this
 * frame. setNotice copies the notice's resources, visibility flags, click listeners and margins
 * onto those views.
 */
package de.talnolor.app.notice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils
import talnolor.Notice

/**
 * A view that displays a notice with an icon, a text, an optional action and a close button.
 */
class NoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Lazy lookups run on first use, which is after init has inflated the layout, so they resolve
     * against the inflated children.
     */
    private val listItem by lazy { findViewById<ConstraintLayout>(R.id.view_notice_list_item) }
    private val iconView by lazy { findViewById<ImageView>(R.id.icon_notice) }
    private val textView by lazy { findViewById<TextView>(R.id.text_notice) }
    private val dividerView by lazy { findViewById<View>(R.id.divider_notice) }
    private val actionTextView by lazy { findViewById<TextView>(R.id.text_clickable_action) }
    private val closeButton by lazy { findViewById<ImageButton>(R.id.button_close_notice) }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.haf_view_notice, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(context.getColor(R.color.haf_bg_main))
    }

    /**
     * A null notice leaves the view unchanged. A resource id of 0 skips that field, so the icon,
     * text or action label from an earlier call stays in place.
     */
    fun setNotice(notice: Notice?) {
        if (notice != null) {
            if (notice.iconResId != 0) {
                iconView.setImageResource(notice.iconResId)
            }
            if (notice.textResId != 0) {
                textView.text = TalnolorTextUtils.fromHtml(context.getString(notice.textResId))
            }
            if (notice.actionTextResId != 0) {
                actionTextView.text = context.getString(notice.actionTextResId)
            }
            val actionVisible = notice.actionVisible
            // When the action is hidden, the divider is passed View.INVISIBLE, while the action
            // text uses ViewUtils' default hidden state.
            ViewUtils.setVisible(dividerView, actionVisible, View.INVISIBLE)
            ViewUtils.setVisible(actionTextView, actionVisible)
            actionTextView.setOnClickListener(notice.onActionClick)
            closeButton.setOnClickListener(notice.onCloseClick)
            closeButton.visibility = if (notice.closeVisible) View.VISIBLE else View.GONE

            // Only the top margin is optional. For example, with extraTopMargin false the margins
            // become (haf_large, 0, haf_large, haf_large).
            val marginTop = if (notice.extraTopMargin) {
                resources.getDimension(R.dimen.haf_large).toInt()
            } else {
                0
            }
            val margin = resources.getDimension(R.dimen.haf_large).toInt()
            (listItem.layoutParams as ViewGroup.MarginLayoutParams).setMargins(margin, marginTop, margin, margin)
            // Setting the same params object again makes the view request a new layout, so the
            // changed margins take effect.
            listItem.layoutParams = listItem.layoutParams
        }
    }

}
