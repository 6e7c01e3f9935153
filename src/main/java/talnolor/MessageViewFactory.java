package talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.talnolor.data.Connection;
import de.talnolor.data.Location;
import de.talnolor.data.Message2;

/** Builds the row of one message: its head and text. */
public final class MessageViewFactory {
    private final Context context;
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
}
