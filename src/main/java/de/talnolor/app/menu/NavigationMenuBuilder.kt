package de.talnolor.app.menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Collects the entries of a navigation menu (side drawer or bottom bar) in the order they are
 * declared; the order gives their priorities.
 */
class NavigationMenuBuilder {
    val items = ArrayList<ItemBuilder>()

    abstract class ItemBuilder(val tag: String, val priority: Int)

    /**
     * An entry that runs the navigation action [actionClass] (a class name, relative to the
     * navigationactions package unless it holds a dot).
     */
    class ActionBuilder(tag: String, priority: Int, val actionClass: String) : ItemBuilder(tag, priority) {
        @StringRes
        var title = 0

        @DrawableRes
        var icon = 0

        /** 0 keeps the menu's default colour. */
        @ColorRes
        var textColor = 0

        /** 0 keeps the menu's default background. */
        @DrawableRes
        var background = 0

        /** Shows push badge and highlight (see PushEntryUpdater). */
        var marker = false

        fun requireTitle(): Int {
            check(title != 0) { "No title for menu entry $tag" }
            return title
        }
    }

    class HeadlineBuilder(tag: String, priority: Int, @StringRes val title: Int) : ItemBuilder(tag, priority)

    class DividerBuilder(tag: String, priority: Int) : ItemBuilder(tag, priority)

    private val nextPriority get() = (items.size + 1) * 10

    fun action(tag: String, actionClass: String, setup: ActionBuilder.() -> Unit) {
        items.add(ActionBuilder(tag, nextPriority, actionClass).apply(setup))
    }

    fun headline(tag: String, @StringRes title: Int) {
        items.add(HeadlineBuilder(tag, nextPriority, title))
    }

    fun divider(tag: String) {
        items.add(DividerBuilder(tag, nextPriority))
    }
}
