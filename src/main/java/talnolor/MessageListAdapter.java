/*
 * The adapter's messages are picked once by the group's select when it is built and are never read
 * again, so a changed section needs a new adapter. Each row shows the message's head and text.
 * Only rows with a link are clickable, and MessageClickListener reads the same list through
 * getMessage.
 */
package talnolor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Message2;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * The messages of one message group of a section, one row each (head and text); a row with a link
 * is clickable.
 */
public class MessageListAdapter<T extends Section> extends BaseListAdapter {
    private final List<Message2> messages;

    public MessageListAdapter(Context context, MessageConfig.Group group, T section) {
        super(R.layout.haf_view_message_row);
        // This single selection fixes both the row count and what getMessage returns for each
        // position.
        this.messages = group.select(section);
    }

    public int getEntryCount() {
        return messages.size();
    }

    public Message2 getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void bindView(int position, View view) {
        Message2 message = messages.get(position);
        ViewUtils.setTextAndVisibility((TextView) view.findViewById(R.id.text_message_head), message.getHead());
        ViewUtils.setTextAndVisibility((TextView) view.findViewById(R.id.text_message_text), message.getText());
        // Row views are reused, so clickability is set both ways on every bind.
        view.setClickable(message.getUrls() != null && !message.getUrls().isEmpty());
    }
}
