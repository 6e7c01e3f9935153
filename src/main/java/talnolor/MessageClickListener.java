/*
 * Taps reach a message only through a MessageListAdapter, which maps the row position to its
 * message; that message's first link, if it has one, goes to AppUtils.viewUrl.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import de.talnolor.data.Message2;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

/** Opens the first link of a tapped message row in the browser. */
public final class MessageClickListener implements CustomListView.OnItemClickListener {
    private final Context context;

    public MessageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(int position, View view, CustomListView parent) {
        // Any other adapter cannot turn a position into a message, so the tap is ignored.
        if (!(parent.getAdapter() instanceof MessageListAdapter)) {
            return;
        }
        Message2 message = ((MessageListAdapter<?>) parent.getAdapter()).getMessage(position);
        // A null or empty link list does nothing, which fits the rows that bindView leaves
        // unclickable.
        if (message.getUrls() != null && !message.getUrls().isEmpty()) {
            AppUtils.viewUrl(context, message.getUrls().get(0), 0);
        }
    }
}
