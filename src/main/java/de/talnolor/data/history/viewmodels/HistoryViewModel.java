package de.talnolor.data.history.viewmodels;

/**
 * One row of a history list; its view type tells the list how to show it.
 */
public abstract class HistoryViewModel {
    public final int viewType;

    protected HistoryViewModel(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Stays the same for the same entry while the list changes around it.
     */
    public abstract long getItemId();

    /**
     * Rows of the same kind and entry show the same; subclasses add what else they show.
     */
    public boolean areContentsTheSame(HistoryViewModel other) {
        return other.viewType == viewType && other.getItemId() == getItemId();
    }
}
