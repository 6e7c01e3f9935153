/*
 * Turns the bottom navigation configuration into display entries. A NavigationMenuBuilder is
 * passed to bottomNavigation and its items are then read. Each ActionBuilder item is resolved
 * against the context into a SimpleEntry, with a default text color and background where none is
 * set.
 */
package de.talnolor.app.menu

import android.content.Context

import androidx.core.content.ContextCompat

import de.talnolor.android.R
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.entries.SimpleEntry

object BottomNavigationBuilder {
    @JvmStatic
    fun getEntries(context: Context): List<NavigationMenuEntry> {
        val navigationBuilder = NavigationMenuBuilder()
        bottomNavigation(navigationBuilder)
        val result = ArrayList<NavigationMenuEntry>()
        for (builder in navigationBuilder.items) {
            // Items of any other builder type are skipped.
            if (builder is NavigationMenuBuilder.ActionBuilder) {
                var textColor = builder.textColor
                // 0 means no resource was given, so an item with textColor 0 gets
                // haf_bottom_nav_textcolor while a set color is kept; the background works the
                // same way.
                if (textColor == 0) {
                    textColor = R.color.haf_bottom_nav_textcolor
                }
                var background = builder.background
                if (background == 0) {
                    background = R.drawable.haf_bottom_navigation_background
                }
                result.add(
                    SimpleEntry(
                        builder.tag,
                        builder.priority,
                        background,
                        context.getString(builder.requireTitle()),
                        textColor,
                        ContextCompat.getDrawable(
                            context,
                            builder.icon
                        )
                    )
                )
            }
        }
        return result
    }
}
