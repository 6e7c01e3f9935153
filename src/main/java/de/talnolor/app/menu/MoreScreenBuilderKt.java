/*
 * Builds the list of groups for the more screen. It fills a MoreScreenBuilder through the
 * moreScreen config, then converts each group builder and its item builders into MoreScreenGroup
 * and MoreScreenItem values, keeping their order. An item's own title and icon win over those of
 * its navigation action.
 */
package de.talnolor.app.menu;

import de.talnolor.data.more.MoreScreenGroup;
import de.talnolor.data.more.MoreScreenItem;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class MoreScreenBuilderKt {
    public static final List<MoreScreenGroup> buildMoreScreenItems() {
        MoreScreenBuilder screen = new MoreScreenBuilder();
        MoreScreenConfigKt.moreScreen(screen);

        // Convert nav actions to more screen items
        Iterable<MoreScreenGroupBuilder> groups = screen.getGroups();
        // Presizes the list to the group count when the groups form a Collection, and to 10
        // otherwise.
        ArrayList<MoreScreenGroup> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (MoreScreenGroupBuilder group : groups) {
            Iterable<MoreScreenItemBuilder> entries = group.getEntries();
            ArrayList<MoreScreenItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (MoreScreenItemBuilder entry : entries) {
                // Title and icon fall back to the action's values only when the item's own value
                // is 0.
                items.add(new MoreScreenItem(
                        entry.getAction(),
                        resolveValue(entry.getAction() != null ? entry.getAction().getTitle() : null, entry.getTitle()),
                        entry.getDescription(),
                        resolveValue(entry.getAction() != null ? entry.getAction().getIcon() : null, entry.getIcon()),
                        entry.getAppId(),
                        0,
                        false,
                        96,
                        null));
            }
            result.add(new MoreScreenGroup(group.getTitle(), items));
        }
        return result;
    }

    /**
     * Returns moreScreenValue unless it is 0, then value, then 0. For example, (5, 7) gives 7, (5,
     * 0) gives 5 and (null, 0) gives 0.
     */
    public static final int resolveValue(Integer value, int moreScreenValue) {
        return moreScreenValue != 0 ? moreScreenValue : (value != null ? value : 0);
    }
}
