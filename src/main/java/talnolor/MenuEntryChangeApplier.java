/*
 * Holds queued menu-entry changes; applyPendingChanges drains them in insertion order into the
 * given list and then sorts it.
 */
package talnolor;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class MenuEntryChangeApplier {
    public final LinkedList<PendingEntryChange> pendingChanges = new LinkedList<>();

    public final void applyPendingChanges(List<NavigationMenuEntry> entries) {
        while (!pendingChanges.isEmpty()) {
            PendingEntryChange change = pendingChanges.poll();
            // change action 1 adds the entry, 2 removes it
            switch (change.getChangeAction()) {
                case 1 -> entries.add(change.getEntry());
                // remove drops the first equal entry and does nothing if the entry is absent;
                // actions other than 1 and 2 are dequeued but skipped.
                case 2 -> entries.remove(change.getEntry());
            }
        }

        // Sorting runs even when nothing was queued, using the entries' natural order.
        Collections.sort(entries);
    }
}
