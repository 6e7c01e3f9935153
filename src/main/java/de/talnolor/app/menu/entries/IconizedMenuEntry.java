package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Entry that shows an icon; null means none.
 */
public interface IconizedMenuEntry {
    Drawable getIcon(Context context);
}
