/*
 * A navigation-menu entry with a title, title colour, icon, click intent and clickable flag, all
 * held in final fields. Title, colour and icon are stored as resource ids and only resolved
 * against the Context passed to each getter. Tag, priority and background go to
 * NonExpandableEntry.
 */
package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    public final int titleRes;
    public final int titleColorRes;
    public final int iconRes;
    public final boolean clickable;
    public final PendingIntent onClickIntent;

    public DefaultEntry(String tag, int priority, int backgroundResourceId, int titleResourceId, int titleColorRes, int iconRes, PendingIntent onClickIntent, boolean clickable) {
        super(tag, priority, backgroundResourceId);
        this.titleRes = titleResourceId;
        this.titleColorRes = titleColorRes;
        this.iconRes = iconRes;
        this.onClickIntent = onClickIntent;
        this.clickable = clickable;
    }

    @Override
    public Drawable getIcon(Context context) {
        // An icon id of 0 means the entry has no icon, so callers get null rather than a resource
        // lookup.
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return onClickIntent;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A titleColorRes of 0 selects the shared haf_drawer_text colour list, so only entries
        // that need a custom colour supply one.
        return ContextCompat.getColorStateList(context, (titleColorRes == 0) ? R.color.haf_drawer_text : titleColorRes);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }
}
