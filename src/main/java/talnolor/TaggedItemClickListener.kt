/*
 * Opens a detail dialog for a tapped list row, reading the message and its tag from the row's view
 * tags. A message with an image URL gets only a fullscreen image preview. A combined message gets
 * its parts stacked in one view, and a message whose tag has type 4 gets a single expanded view.
 * Either view is wrapped in a ScrollView inside an alert dialog. Any other message opens nothing.
 */
package talnolor

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import de.talnolor.common.R
import de.talnolor.data.Message2
import de.talnolor.ui.ScalableImageView
import de.talnolor.ui.view.CustomListView

class TaggedItemClickListener(val context: Context) : CustomListView.OnItemClickListener {

    /**
     * Built once and shared by every click, from the listener's context with false as its second
     * argument.
     */
    val viewFactory = MessageViewFactory(context, false)

    override fun onItemClick(position: Int, view: View, listView: CustomListView) {
        val message = view.getTag(R.id.tag_tagged_message) as Message2?
        val tagContent = view.getTag(R.id.tag_tagged_tag) as MessageTag?
        if (message != null) {
            // Stays null when no branch applies, so that no dialog is shown.
            var contentView: View? = null
            val section1Image = message.image
            if (section1Image != null) {
                val section1ImageUri = section1Image.imageUrl
                if (section1ImageUri != null) {
                    // Messages with an image only show a fullscreen preview of it
                    val dialog = Dialog(context, R.style.HaCon_FullscreenDialog)
                    dialog.setContentView(R.layout.haf_dialog_image_preview)
                    val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar)
                    toolbar.setNavigationOnClickListener { dialog.dismiss() }
                    val imageView = dialog.findViewById<ScalableImageView>(R.id.image_preview)
                    imageView.setImageUrl(section1ImageUri)
                    imageView.contentDescription = section1Image.description
                    dialog.show()
                    return
                }
            }
            // The tag type matters only for messages that are not combined; a combined message
            // takes the first branch whatever its tag.
            if (message is CombinedMessage || (tagContent != null && tagContent.type == 4)) {
                if (message is CombinedMessage) {
                    val vwVehicle = message as CombinedMessage?

                    val layout = ScrollView(viewFactory.context)
                    val combinedView = LayoutInflater.from(viewFactory.context).inflate(
                        R.layout.haf_view_expanded_combined,
                        layout, false
                    ) as ViewGroup
                    // Each part becomes one item view, appended in list order.
                    vwVehicle!!.messages.forEach {
                        combinedView.addView(viewFactory.createItemView(it as Message2?, null, null))
                    }

                    contentView = combinedView
                } else {
                    // A new tag with an empty string and type 5 stands in for the row's own tag
                    // when rendering.
                    contentView = viewFactory.createMessageView(message, MessageTag("", 5), null, null)
                }
            }
            if (contentView != null) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(context)
                val messageView = ScrollView(context)
                messageView.addView(contentView)
                builder.setView(messageView)
                builder.show()
            }
        }
    }
}
