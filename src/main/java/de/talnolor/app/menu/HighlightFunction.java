/*
 * Switches highlighting on a marker entry on only when config enables highlighting and a must-read
 * push message exists.
 */
package de.talnolor.app.menu;

import de.talnolor.app.menu.entries.MarkerEntry;

public final class HighlightFunction implements PushEntryUpdater.UpdateFunction {
    @Override
    public final MarkerEntry apply(MarkerEntry entry, boolean messagesAvailable, boolean mustReadAvailable) {
        return entry.activateHighlighting(PushEntryUpdater.highlightEnabled && mustReadAvailable);
    }
}
