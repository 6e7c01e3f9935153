package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.CustomListView

/** The info texts about a stop that the place [provider] shows, one line each. */
class LocationInfoAdapter(context: Context, provider: MessageStyleProvider, stop: RealtimeInfo) :
    CustomListAdapter<RealtimeInfo>(context, stop, MessageListFilter(provider)) {

    private var views: List<View> = emptyList()

    init {
        refresh()
    }

    override fun buildViews() {
        views = items.map { message -> TextView(context).apply { text = message.text } }
    }

    override fun getItemView(parent: CustomListView, position: Int): View = views[position]
}
