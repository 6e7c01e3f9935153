package talnolor;

import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.ui.view.CustomListView;

/**
 * Rows of a CustomListView that all come from one layout; a subclass binds each row by its position.
 */
public abstract class BaseListAdapter extends PagingLoader {
    private final int layoutResId;

    protected BaseListAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public abstract int getItemCount();

    public abstract void bindView(int position, View view);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public View getItemView(CustomListView parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        bindView(position, view);
        return view;
    }
}
