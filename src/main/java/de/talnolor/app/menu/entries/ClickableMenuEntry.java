package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/**
 * Entry that reacts to a click: with an intent the intent is sent, otherwise the menu navigates by
 * the entry's tag.
 */
public interface ClickableMenuEntry {
    PendingIntent getOnClickIntent();

    boolean isClickable();
}
