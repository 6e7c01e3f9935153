package de.talnolor.app.menu

import android.util.Log

/**
 * Finds the navigation actions of the menus. The menu configuration names each action by its
 * class, so an entry stays in the menu even when its action is not part of this build; such an
 * entry has no action.
 */
object NavigationActionProvider {
    private const val ACTION_PACKAGE = "de.talnolor.app.menu.navigationactions."

    private val loaded = HashMap<String, NavigationAction?>()

    /** Tag to action class of every entry of the side drawer and the bottom bar. */
    private val menuActions: Map<String, String> by lazy {
        val builder = NavigationMenuBuilder()
        sideDrawer(builder)
        bottomNavigation(builder)
        builder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>()
            .associate { it.tag to it.actionClass }
    }

    /** Action classes of the more screen. */
    private val moreScreenActions: List<String> by lazy {
        MoreScreenBuilder().also { moreScreen(it) }.groups.flatMap { group -> group.entries.mapNotNull { it.actionClass } }
    }

    /**
     * The action (a Kotlin object or a class with a static INSTANCE) of the class [name], or null
     * when the build does not contain it.
     */
    @JvmStatic
    @Synchronized
    fun actionOf(name: String): NavigationAction? {
        val className = if ('.' in name) name else ACTION_PACKAGE + name
        return loaded.getOrPut(className) {
            try {
                Class.forName(className).getField("INSTANCE").get(null) as? NavigationAction
            } catch (e: ClassNotFoundException) {
                Log.w("NavigationAction", "Navigation action $className is not available")
                null
            }
        }
    }

    @JvmStatic
    fun getActionByTag(tag: String?): NavigationAction? {
        if (tag == null) return null
        menuActions[tag]?.let { return actionOf(it) }
        return moreScreenActions.asSequence().mapNotNull { actionOf(it) }.firstOrNull { it.tag == tag }
    }

    @JvmStatic
    fun getActionByKey(key: String?): NavigationAction? {
        if (key == null) return null
        return (menuActions.values + moreScreenActions).asSequence()
            .mapNotNull { actionOf(it) }
            .firstOrNull { it.key == key }
    }
}
