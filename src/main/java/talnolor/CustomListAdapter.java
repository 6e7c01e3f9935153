package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Location;
import de.talnolor.data.Message2;

/**
 * Rows of a CustomListView built from the messages of some data (a section of a trip, a location);
 * the filter decides which messages show. Subclasses build one view per message in buildViews.
 */
public abstract class CustomListAdapter<T> extends PagingLoader {
    protected final Context context;
    protected final MessageListFilter filter;
    protected Object data;
    protected List<Message2> items = new ArrayList<>();

    protected CustomListAdapter(Context context, Object data, MessageListFilter filter) {
        this.context = context;
        this.data = data;
        this.filter = filter;
    }

    public void setData(T data) {
        synchronized (this) {
            this.data = data;
            refresh();
        }
    }

    /** Reads the messages of the data again and rebuilds the views. */
    public void refresh() {
        List<Message2> messages = new ArrayList<>();
        if (data instanceof Section) {
            Section section = (Section) data;
            if (filter != null) {
                items = filter.filter(section);
                buildViews();
                return;
            }
            for (int i = 0; i < section.getMessageCount(); i++) {
                Message2 message = section.getMessage(i);
                if (message != null) {
                    messages.add(message);
                }
            }
        } else if (data instanceof Location) {
            messages.addAll(((Location) data).getMessages());
        }
        items = filter == null ? messages : filter.filter(messages);
        buildViews();
    }

    public abstract void buildViews();

    @Override
    public int getCount() {
        return items.size();
    }
}
