package de.talnolor.app.menu;

import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;

import de.talnolor.app.MainConfig;

import java.util.List;

/**
 * Abstraction over the update mechanism for NavigationMenuEntries for push messages.
 */
public class PushEntryUpdater {

    /**
     * The option used to decide if we will use the badge function on navigation menu entries.
     */
    public static final boolean badgeEnabled = MainConfig.instance.getBoolean("PUSH_DRAWER_BADGE", true);

    /**
     * The option used to decide if we will use the highlight function on navigation menu entries.
     */
    public static final boolean highlightEnabled = MainConfig.instance.getBoolean("PUSH_DRAWER_HIGHLIGHT", false);

    /**
     * The update function used by this instance.
     */
    public final UpdateFunction updateFunction;

    /**
     * Creates a new updater with the given function.
     *
     * @param updateFunction The update function to use.
     */
    public PushEntryUpdater(UpdateFunction updateFunction) {
        this.updateFunction = updateFunction;
    }

    /**
     * Creates a new updater instance which uses a badge on the push entry to notify the user.
     *
     * @return The created updater instance.
     */
    public static PushEntryUpdater getBadgeUpdater() {
        return new PushEntryUpdater(new BadgeFunction());
    }

    /**
     * Creates a new updater instance which uses the highlight option to notify the user.
     *
     * @return The created updater instance.
     */
    public static PushEntryUpdater getHighlightUpdater() {
        return new PushEntryUpdater(new HighlightFunction());
    }

    public final void applyToEntries(boolean newMsgs, boolean newMustRead,
                                     List entries) {
        // Replacing items by indexOf matches the first equal entry, so duplicate equal entries all
        // update that first slot. The list must support set().
        for (Object entry : entries) {
            if (entry instanceof MarkerEntry && ((MarkerEntry) entry).getTag().equals("push")) {
                MarkerEntry current = (MarkerEntry) entry;
                entries.set(entries.indexOf(entry), updateFunction.apply(current, newMsgs, newMustRead));
            }
            // Children are updated in place and then wrapped into a new expandable entry.
            if (entry instanceof ExpandableEntry) {
                ExpandableEntry expandableEntry = (ExpandableEntry) entry;
                List<NonExpandableEntry> children = expandableEntry.getChildren();
                applyToEntries(newMsgs, newMustRead, children);
                entries.set(entries.indexOf(entry), expandableEntry.updateChildren(children));
            }
        }
    }

    /**
     * Updates all push entries in the given list using the states of the given parameters and the
     * update function.
     *
     * @param messagesAvailable {@code true} if there are unread push messages, {@code false}
     *                          otherwise.
     * @param mustReadAvailable {@code true} if there is a important push message to read,
     *                          {@code false} otherwise.
     * @param entries           The list of entries to update.
     */
    public void updateEntries(boolean messagesAvailable, boolean mustReadAvailable,
                              List<NavigationMenuEntry> entries) {
        applyToEntries(messagesAvailable, mustReadAvailable, entries);
    }

    /**
     * Abstraction for an update function which defines how the given new states should be applied
     * to the given menu entry.
     */
    public interface UpdateFunction {

        /**
         * Applies the new message information to the given entry.
         *
         * @param entry             The entry which should be updated.
         * @param messagesAvailable {@code true} if there are unread push messages, {@code false}
         *                          otherwise.
         * @param mustReadAvailable {@code true} if there is an important push message to read,
         *                          {@code false} otherwise.
         * @return The updated menu entry.
         */
        MarkerEntry apply(MarkerEntry entry, boolean messagesAvailable, boolean mustReadAvailable);
    }
}
