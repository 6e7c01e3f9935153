/*
 * Turns push message state into a badge state on a marker entry. It gives 1 for must-read, 2 for
 * other messages and 3 otherwise, and gives 3 whenever badges are disabled.
 */
package de.talnolor.app.menu;

import de.talnolor.app.menu.entries.MarkerEntry;

public final class BadgeFunction implements PushEntryUpdater.UpdateFunction {
    @Override
    public final MarkerEntry apply(MarkerEntry entry, boolean messagesAvailable, boolean mustReadAvailable) {
        // Since && binds tighter than ?:, this reads (enabled && mustRead) ? 1 : ((enabled &&
        // messages) ? 2 : 3).
        return entry.setBadgeState(PushEntryUpdater.badgeEnabled &&
                mustReadAvailable ? 1 : PushEntryUpdater.badgeEnabled &&
                messagesAvailable ? 2 : 3);
    }
}
