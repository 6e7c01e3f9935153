package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.data.Connection
import de.talnolor.ui.view.CustomListView

/**
 * The texts of a connection's messages that show in the provider's place, one row each; the
 * travel infos list them beside the message icons.
 */
class ConnectionMessageAdapter(context: Context, provider: MessageStyleProvider?, connection: Connection) :
    CustomListAdapter<Connection>(context, connection, MessageListFilter(provider)) {

    private val views = ArrayList<TextView>()

    init {
        refresh()
    }

    override fun buildViews() {
        views.clear()
        for (message in items) {
            // Messages without a text of their own show their head line.
            val text = message.text ?: message.head ?: continue
            views.add(TextView(context).apply {
                this.text = text
                contentDescription = text
            })
        }
    }

    override fun getCount(): Int = views.size

    override fun getItemView(parent: CustomListView, position: Int): View = views[position]

    override fun getContentDescription(): CharSequence = views.joinToString("\n") { it.text }
}
