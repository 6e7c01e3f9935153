/*
 * A list adapter that builds one View per message item and keeps the views in a list. Each message
 * is styled by the provider and rendered by MessageViewFactory. Rows are read by index from that
 * list, and the content description joins the descriptions of the views. An optional Connection or
 * Location goes to the factory along with each message. Every constructor ends with refresh().
 */
package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import de.talnolor.data.Connection;
import de.talnolor.data.Location;
import de.talnolor.data.Message2;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationListAdapter<T extends Section> extends CustomListAdapter<T> {
    /**
     * Null until buildViews first runs; getItemView indexes it directly, so an out-of-range index
     * throws.
     */
    public ArrayList views;

    public final MessageStyleProvider provider;
    /**
     * true for the Location constructor and the one without a flag, false for the
     * Connection-with-holder one, and otherwise as passed.
     */
    public final boolean clickable;
    public Location location;
    public Connection dataSet;

    public LocationListAdapter(Context context, MessageStyleProvider provider, T t) {
        this(context, provider, new MessageListFilter(provider), t, true);
    }

    public LocationListAdapter(Context context, MessageStyleProvider provider, T t, boolean clickable) {
        this(context, provider, new MessageListFilter(provider), t, clickable);
    }

    public LocationListAdapter(Context context, Connection connection, MessageStyleProvider provider, Section holder) {
        this(context, connection, provider, new MessageListFilter(provider), (T) holder, false);
    }

    public LocationListAdapter(Context context, MessageStyleProvider provider, MessageListFilter filter, T t, boolean clickable) {
        this(context, null, provider, filter, t, clickable);
    }

    public LocationListAdapter(Context context, Connection connection, MessageStyleProvider provider, MessageListFilter filter, T t, boolean clickable) {
        super(context, t, filter);
        this.provider = provider;
        this.clickable = clickable;
        this.dataSet = connection;
        refresh();
    }

    public LocationListAdapter(Context context, Location location, MessageStyleProvider provider, Location location2) {
        super(context, location2, new MessageListFilter(provider));
        this.provider = provider;
        this.clickable = true;
        this.location = location;
        refresh();
    }

    @Override
    public final View createHeaderView(CustomListView customListView) {
        // Returning null means the list has no header view.
        return null;
    }

    @Override
    public final View getItemView(CustomListView customListView, int i) {
        return (View) this.views.get(i);
    }

    @Override
    public final CharSequence getContentDescription() {
        // Each non-null description is followed by a newline. For example, views described as "A",
        // null and "B" give "A\nB\n"; a null views list gives an empty text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ArrayList arrayList = this.views;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                if (view.getContentDescription() != null) {
                    spannableStringBuilder.append(view.getContentDescription());
                    spannableStringBuilder.append('\n');
                }
            }
        }
        return spannableStringBuilder;
    }

    @Override
    public final void setData(T t) {
        synchronized (this) {
            // dataSet is replaced only when the new data is a Connection; for other data, the
            // previous dataSet is kept.
            if (t instanceof Connection) {
                this.dataSet = (Connection) t;
            }
            // The inner lock is on the same monitor and is reentrant, so it never waits on itself.
            synchronized (this) {
                this.data = t;
                refresh();
            }
        }
    }

    @Override
    public final void buildViews() {
        ArrayList arrayList = this.views;
        if (arrayList != null) {
            // The old list is emptied before it is replaced, so any other holder of it also sees
            // no views.
            arrayList.clear();
        }
        this.views = new ArrayList();
        MessageStyleProvider styleProvider = this.provider;
        // Without a provider or data, the views list stays empty.
        if (styleProvider != null && this.data != null) {
            boolean clickable = this.clickable;
            MessageViewFactory viewFactory = new MessageViewFactory(this.context, clickable);
            for (int i = 0; i < this.items.size(); i++) {
                Message2 message = this.items.get(i);
                MessageStyle style = styleProvider.getStyle(message);
                View view = viewFactory.createView(message, style, this.dataSet, this.location);
                // A row is clickable only when the adapter is clickable and the message's style
                // has displayType 4 or the message is a ClickableMessage.
                view.setClickable(clickable && (style.displayType == 4 || message instanceof ClickableMessage));
                this.views.add(view);
            }
        }
    }
}
