/*
 * Turns the side drawer's configuration into drawer entries and collects entry titles by tag. Each
 * call fills a fresh NavigationMenuBuilder and reads its items, so results follow the
 * configuration at call time and nothing is cached.
 */
package de.talnolor.app.menu

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.app.menu.entries.DefaultEntry
import de.talnolor.app.menu.entries.DividerLineEntry
import de.talnolor.app.menu.entries.HeadlineEntry
import de.talnolor.app.menu.entries.MarkerEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry

/**
 * Builds the side drawer's entries from its configuration ([sideDrawer]).
 */
object SideDrawerBuilder {

    @JvmStatic
    fun getEntries(context: Context): MutableList<NavigationMenuEntry> {
        val builder = NavigationMenuBuilder()
        sideDrawer(builder)
        // Resolved once per call and shared by every divider line of the result.
        val divider = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.haf_drawer_divider))
        // Keeps the builder's order. ActionBuilders with marker set become MarkerEntry with the
        // badge off, and other actions become DefaultEntry. Any item that is neither an action nor
        // a headline becomes a divider.
        return builder.items.mapTo(ArrayList()) { item ->
            when (item) {
                is NavigationMenuBuilder.ActionBuilder ->
                    if (item.marker) {
                        MarkerEntry(item.tag, item.priority, item.background, item.requireTitle(), item.textColor,
                            item.icon, null, true, MarkerEntry.BADGE_OFF, false)
                    } else {
                        DefaultEntry(item.tag, item.priority, item.background, item.requireTitle(), item.textColor,
                            item.icon, null, true)
                    }
                is NavigationMenuBuilder.HeadlineBuilder -> HeadlineEntry(item.tag, item.priority, 0, item.title, 0)
                else -> DividerLineEntry(item.tag, item.priority, divider)
            }
        }
    }

    /**
     * Title of each menu entry (side drawer and bottom bar) by tag.
     */
    @JvmStatic
    fun getTitles(): Map<String, Int> {
        val builder = NavigationMenuBuilder()
        sideDrawer(builder)
        bottomNavigation(builder)
        // With associate a later item wins on a duplicate tag, so a bottom bar action overrides a
        // side drawer action with the same tag.
        return builder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>().associate { it.tag to it.title }
    }
}
