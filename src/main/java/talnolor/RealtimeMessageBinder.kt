/*
 * Renders client messages into a container, inflating one row per message, and hides the container
 * when the list is null or empty. Each call clears the container first, so earlier rows are
 * replaced rather than added to.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import de.talnolor.android.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils

class RealtimeMessageBinder(val container: ViewGroup, val fragment: BaseBookingDetailsFragment) : Function1<List<UsageClientMessage>?, Unit> {

  override fun invoke(messages: List<UsageClientMessage>?) {
    val isEmpty = messages.isNullOrEmpty()
    ViewUtils.setVisible(container, !isEmpty)
    container.removeAllViews()
    messages?.forEach { message ->
      LayoutInflater.from(fragment.requireContext()).inflate(R.layout.haf_view_spf_message, container)
      // The freshly inflated message view is the container's last child
      val view = container.children.last()
      view.findViewById<TextView>(R.id.text_rt_message_head)?.apply {
        text = TalnolorTextUtils.fromHtml(message.text)
        // Uses the message's own colour, falling back to the main text colour from resources.
        setTextColor(message.colorOrDefault(context.getColor(R.color.haf_text_main)))
      }
      view.findViewById<Button>(R.id.button_rt_message_more)?.apply {
        text = TalnolorTextUtils.fromHtml(message.descriptionButtonText)
        // The more button stays hidden whenever the message has no button text.
        visibility = if (message.descriptionButtonText != null) View.VISIBLE else View.GONE
        setOnClickListener(MessageMoreClickListener(fragment, message))
      }
      // The icon is looked up by the message icon name prefixed with haf_, and the empty icon is
      // used when no drawable is found.
      val ic = GraphicUtils.getDrawableByName(fragment.requireContext(), "haf_" + message.icon)
        ?: ContextCompat.getDrawable(fragment.requireContext(), R.drawable.haf_ic_rt_empty)
      view.findViewById<ImageView>(R.id.image_rt_message_icon).setImageDrawable(ic)
    }
  }
}
