/*
 * Supplies an entry's title and optional title color, both resolved against a context.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Entry that shows a title.
 */
public interface TextualMenuEntry {
    CharSequence getTitle(Context context);

    ColorStateList getTitleTextColor(Context context);
}
