package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * {@linkplain NonExpandableEntry Non-Expandable Entry} that sets an option text and any icon in display area.
 *
 */
public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    /**
     * The title is held as text rather than a resource id, so getTitle ignores the context.
     */
    public final CharSequence title;
    public final int titleColorRes;
    public final Drawable icon;

    /**
     * Creates a new {@code SimpleEntry} that can display any drawable and setup any text on Draw Item.
     * @param tag The tag string used for identifying the menu entry.
     * @param priority  the priority of the menu entry used for sorting all drawer entries. Lower values will move
     *                  the entry up in the list.
     * @param backgroundResourceId the resource id for the background drawable, or 0 for the default background.
     * @param title the displayed title of the entry.
     * @param titleColorRes the resource id of the color for the displayed title, or 0 for the default text color.
     * @param icon the drawable that should be displayed on display area.
     */
    public SimpleEntry(String tag, int priority, int backgroundResourceId, CharSequence title, int titleColorRes, Drawable icon) {
        super(tag, priority, backgroundResourceId);
        this.title = title;
        this.titleColorRes = titleColorRes;
        this.icon = icon;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return title;
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A titleColorRes of 0 uses the tab text color, unlike the drawer default of DefaultEntry.
        return ContextCompat.getColorStateList(context, (titleColorRes == 0) ? R.color.haf_tab_text : titleColorRes);
    }

    @Override
    public Drawable getIcon(Context context) {
        // Returns the stored drawable as is; it may be null.
        return icon;
    }
}
