/*
 * RecyclerView holder whose item view is a FrameLayout, with a static view type constant fixed at
 * 0.
 */
package talnolor;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE;

    static {
        VIEW_TYPE = 0;
    }

    public FrameViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
    }
}
