package de.talnolor.app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.app.menu.navigationactions.MoreScreenAction

/**
 * Collects the groups of the more screen in the order they are declared (see [moreScreen]).
 */
class MoreScreenBuilder {
    val groups = ArrayList<MoreScreenGroupBuilder>()

    fun group(@StringRes title: Int, setup: MoreScreenGroupBuilder.() -> Unit) {
        groups.add(MoreScreenGroupBuilder(title).apply(setup))
    }
}

class MoreScreenGroupBuilder(@StringRes val title: Int) {
    val entries = ArrayList<MoreScreenItemBuilder>()

    /**
     * An item running the navigation action [actionClass] (named like the menu entries, see
     * [NavigationMenuBuilder.action]); title and icon default to the action's own.
     */
    fun item(actionClass: String?, setup: MoreScreenItemBuilder.() -> Unit = {}) {
        entries.add(MoreScreenItemBuilder(actionClass).apply(setup))
    }
}

class MoreScreenItemBuilder(val actionClass: String?) {
    /** Null when the item has no action or the build does not contain it. */
    val action: MoreScreenAction?
        get() = actionClass?.let { NavigationActionProvider.actionOf(it) as? MoreScreenAction }

    /** 0 takes the action's title. */
    @StringRes
    var title = 0

    @StringRes
    var description = 0

    /** 0 takes the action's icon. */
    @DrawableRes
    var icon = 0

    /** Package of another app that the item opens instead of an action. */
    var appId: String? = null
}
