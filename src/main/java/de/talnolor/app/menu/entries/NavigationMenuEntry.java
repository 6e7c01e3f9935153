package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * <b>Navigation Menu Entry</b> objects represent entries of a navigation menu. They are identified by their tag and
 * sorted by their priority.
 * <p>
 * Predefined Entry types are: <ul> <li>{@linkplain NonExpandableEntry Non-Expandable Menu Entry} <ul> <li>{@linkplain
 * HeadlineEntry Headline Entry}: Can be used for installing headlines</li> <li>{@linkplain DefaultEntry Default
 * Entry}: Use for common
 * entries having title text and an icon</li> <li>{@linkplain SimpleEntry Simple Entry}: An entry that can display a
 * text and any drawable icon.</li> </ul> </li>
 * <li>{@linkplain ExpandableEntry Expandable Entry}: An entry than can display collapsed or expanded state with sub-items</li>
 * </ul>
 *
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {

    /**
     * The tag alone decides equality and hash code, so two entries with one tag count as the same
     * entry even if other fields differ.
     */
    public final String tag;
    public final int priority;
    public final int backgroundIconRes;

    /**
     * Creates new immutable Menu Entry.
     *
     * @param tag the tag string used for identifying the menu entry.
     * @param priority the priority of the menu entry used for sorting all drawer entries. Lower values will move
     * the entry up in the list.
     * @param backgroundResourceId the resource id for the background drawable, or 0 for the default background.
     */
    public NavigationMenuEntry(String tag, int priority, int backgroundResourceId) {
        this.tag = tag;
        this.priority = priority;
        this.backgroundIconRes = backgroundResourceId;
    }

    /**
     * Defines how menu entries are sorted.
     *
     * @return The priority/order that is used for sorting the entries. A lower value means that entry is placed
     * first.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * A {@code String} that identifies an entry.
     *
     * @return the tag used for identifying the menu entry.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Returns the background drawable used to highlight the entry.
     *
     * @param context Used to load the drawable.
     * @return the drawable used to highlight the entry background.
     */
    public Drawable getBackground(Context context) {
        // A backgroundIconRes of 0 selects the default drawer item background.
        int resId = backgroundIconRes == 0
                ? R.drawable.haf_draweritem_background
                : backgroundIconRes;
        return ContextCompat.getDrawable(context, resId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Entries of different classes are never equal, even when their tags match.
        if (o == null || getClass() != o.getClass()) return false;
        NavigationMenuEntry that = (NavigationMenuEntry) o;
        // A null tag throws NullPointerException here, and also in hashCode and compareTo.
        return tag.equals(that.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public int compareTo(NavigationMenuEntry o) {
        // Subtraction can overflow when priorities lie far apart, for example Integer.MIN_VALUE
        // against 1, and the sign would then flip. Priorities should stay in a small range.
        int comparePriority = priority - o.getPriority();
        // Entries with the same priority are ordered by tag, ignoring case
        return comparePriority == 0
                ? this.tag.compareToIgnoreCase(o.getTag())
                : comparePriority;
    }
}
