/*
 * Builds one styled message view per item of the filtered list ahead of time and hands them out by
 * position; each buildViews call rebuilds them all, so a position yields the same view object
 * until the next rebuild.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.ui.view.CustomListView;

/** The messages above a result list; without data there are none. */
public final class HeaderMessageAdapter<T extends Section> extends CustomListAdapter<T> {
    private final MessageStyleProvider provider;
    /**
     * Index i holds the view built for items.get(i), the match getItemView relies on.
     */
    private final List<View> views = new ArrayList<>();

    public HeaderMessageAdapter(Context context, MessageStyleProvider provider, T data) {
        super(context, data, new MessageListFilter(provider));
        this.provider = provider;
        refresh();
    }

    @Override
    public void buildViews() {
        views.clear();
        MessageViewFactory factory = new MessageViewFactory(context, true);
        for (int i = 0; i < items.size(); i++) {
            views.add(factory.createView(items.get(i), provider.getStyle(items.get(i)), null, null));
        }
    }

    @Override
    public View getItemView(CustomListView parent, int position) {
        // No view is made here, so position must be below the count built.
        return views.get(position);
    }
}
