package talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.talnolor.data.Connection;
import de.talnolor.data.Location;
import de.talnolor.data.Message2;
import de.talnolor.utils.MessagingUtils;

/** Builds the row of one message: its head and text. */
public final class MessageViewFactory {
    public final Context context;
    private final boolean clickable;

    public MessageViewFactory(Context context, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
    }

    public View createView(Message2 message, MessageStyle style, Connection connection, Location location) {
        TextView view = new TextView(context);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(message.getHead())) {
            text.append(message.getHead());
        }
        if (!TextUtils.isEmpty(message.getText())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(message.getText());
        }
        view.setText(text);
        view.setContentDescription(text);
        return view;
    }

    /** The view of one message inside a combined message. */
    public View createItemView(Message2 message, Connection connection, Location location) {
        return createView(message, null, connection, location);
    }

    /** The view of a message for a tag: an attribute tag (type 5) shows the long text alone. */
    public View createMessageView(Message2 message, MessageTag tag, Connection connection, Location location) {
        if (tag == null || tag.getType() != 5) {
            return createView(message, null, connection, location);
        }
        TextView view = new TextView(context);
        String text = MessagingUtils.getMessageLongForAttributeTag(message);
        view.setText(text);
        view.setContentDescription(text);
        return view;
    }
}
