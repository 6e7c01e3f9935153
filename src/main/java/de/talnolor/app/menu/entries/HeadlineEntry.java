/*
 * A non-expandable entry that shows only a title, with no icon or click handling. Its title and
 * colour resource ids are resolved against the Context given to each getter.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    public final int titleRes;
    public final int titleColorRes;

    public HeadlineEntry(String tag, int priority, int backgroundResourceId, int titleResourceId, int titleColorRes) {
        super(tag, priority, backgroundResourceId);
        this.titleRes = titleResourceId;
        this.titleColorRes = titleColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A zero titleColorRes falls back to haf_draweritem_title rather than haf_drawer_text, so
        // headlines get their own default colour.
        return ContextCompat.getColorStateList(context, (titleColorRes == 0) ? R.color.haf_draweritem_title : titleColorRes);
    }

}
