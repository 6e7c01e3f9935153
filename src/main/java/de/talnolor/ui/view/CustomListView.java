package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import talnolor.PagingLoader;

/**
 * A vertical list that adds all rows of its adapter as child views. It sits inside other scrolling
 * lists (message lists in result rows), where a nested RecyclerView would not size itself.
 */
public class CustomListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, CustomListView parent);
    }

    private PagingLoader adapter;
    private OnItemClickListener onItemClickListener;
    // The adapter's notifyDataSetChanged builds the rows anew.
    private final Runnable rebuilder = this::rebuild;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PagingLoader getAdapter() {
        return adapter;
    }

    /** Rebuilds the rows right away from the new adapter; null leaves the list empty. */
    public void setAdapter(PagingLoader adapter) {
        if (this.adapter != null) {
            this.adapter.unregister(rebuilder);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.register(rebuilder);
        }
        rebuild();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Rows built before are rebuilt so they get the new listener too. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        PagingLoader loader = adapter;
        if (loader == null) {
            return;
        }
        View header = loader.createHeaderView(this);
        if (header != null) {
            addView(header);
        }
        int count = loader.getCount();
        if (count == 0) {
            View empty = loader.createEmptyView(this);
            if (empty != null) {
                addView(empty);
            }
        }
        for (int i = 0; i < count; i++) {
            View row = loader.getItemView(this, i);
            // A row taken from an earlier build must leave its old parent first.
            if (row.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) row.getParent()).removeView(row);
            }
            final int position = i;
            // Only rows marked clickable (e.g. messages with a link) react to taps.
            if (onItemClickListener != null && row.isClickable()) {
                row.setOnClickListener(v -> onItemClickListener.onItemClick(position, v, CustomListView.this));
            }
            addView(row);
        }
        View footer = loader.createFooterView(this);
        if (footer != null) {
            addView(footer);
        }
        setContentDescription(loader.getContentDescription());
    }
}
