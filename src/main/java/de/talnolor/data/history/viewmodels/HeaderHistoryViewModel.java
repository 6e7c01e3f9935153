package de.talnolor.data.history.viewmodels;

import androidx.annotation.StringRes;

/**
 * The title row above a section of a history list.
 */
public class HeaderHistoryViewModel extends HistoryViewModel {
    public static final int VIEW_TYPE = 3;

    @StringRes
    public final int titleResId;

    public HeaderHistoryViewModel(@StringRes int titleResId) {
        super(VIEW_TYPE);
        this.titleResId = titleResId;
    }

    @Override
    public long getItemId() {
        return titleResId;
    }
}
