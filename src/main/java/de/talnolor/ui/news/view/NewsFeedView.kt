/*
 * A ConstraintLayout row that inflates its own layout when constructed and shows one RSS channel:
 * its title, description, new-message marker, subscribe toggle and icon. Callers set
 * pushClickListener and the tracking key, then call setChannel with a message count. Tapping the
 * subscribe view passes that channel and the key to the listener.
 */
package de.talnolor.ui.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils
import talnolor.RssImage

class NewsFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = R.style.HaCon_Widget_NewsFeedView) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    val iconView: ImageView by lazy { findViewById<ImageView>(R.id.news_feed_icon) }
    var pushClickListener: ((RssChannel, String) -> Unit)? = null
    /**
     * Must be set through setPushTrackingKey before the subscribe view is tapped, because the
     * click handler reads it and an unset lateinit property throws.
     */
    private lateinit var pushTrackingKey: String

    fun setPushTrackingKey(key: String) {
        pushTrackingKey = key
    }

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.news_feed_title) }
    private val descriptionView: TextView by lazy { findViewById<TextView>(R.id.news_feed_description) }
    private val newMessagesView: View by lazy { findViewById<View>(R.id.push_new_messages) }
    private val subscribeButton: View by lazy { findViewById(R.id.news_push_alarm_icon) }
    private var channel: RssChannel? = null
    private val container: View by lazy { findViewById(R.id.haf_news_feed_inner_view) }
    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_feed, this)
    }

    /**
     * Only stores the channel and leaves the views showing whatever the two-argument overload last
     * rendered.
     */
    fun setChannel(channel: RssChannel?) {
        this.channel = channel
    }

    fun setChannel(channel: RssChannel, newMessages: Int) {
        this.channel = channel
        // Empty strings fill the format slots for absent states, so zero new messages and an empty
        // pushId leave both of those slots blank.
        container.contentDescription = context.getString(R.string.haf_descr_news_channel_description, channel.name, channel.description,
                if (newMessages > 0) context.getString(R.string.haf_descr_push_new_messages_available) else "",
                if (channel.pushId.isNotEmpty()) context.getString(R.string.haf_descr_news_subscribed) else "")
        ViewUtils.setText(titleView, TalnolorTextUtils.fromHtml(channel.name).toString())
        ViewUtils.setTextAndVisibility(descriptionView, TalnolorTextUtils.fromHtml(/* text = */ channel.description ?: "").toString())
        ViewUtils.setVisible(newMessagesView, newMessages > 0)
        ViewUtils.setVisible(subscribeButton, channel.subscribable)
        // A non-empty pushId marks the subscribe view as selected.
        subscribeButton.isSelected = channel.pushId.isNotEmpty()
        subscribeButton.contentDescription = if (channel.hasSubscribed) subscribeButton.context.getString(R.string.haf_descr_news_channel_alarm_on) else subscribeButton.context.getString(R.string.haf_descr_news_channel_alarm_off)
        subscribeButton.setOnClickListener { pushClickListener?.invoke(channel, pushTrackingKey) }

        //load and set Icon
        val icon: RssImage? = channel.icon
        // An icon that has content but no loaded data gets the missing-image background. The
        // drawable from getIconDrawable is set afterwards in either case.
        if (icon != null && icon.hasContent() && icon.data == null) {
            iconView.setBackgroundResource(R.color.online_image_background_missing)
            iconView.setImageDrawable(null)
        } else {
            iconView.setBackgroundResource(R.color.online_image_background)
        }
        iconView.setImageDrawable(channel.getIconDrawable(context, R.drawable.haf_menu_rss_inactive))
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Inflation runs here, and the lazy lookups only resolve on first use, so the child views
     * exist by the time they are accessed.
     */
    init {
        initView()
    }
}
