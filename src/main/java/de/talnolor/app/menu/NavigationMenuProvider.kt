package de.talnolor.app.menu

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.View
import de.talnolor.app.menu.entries.NavigationMenuEntry

/**
 * Creates the view of a navigation menu (side drawer or bottom bar) and keeps its entries.
 * The class is named in res/xml/factory_navigation.xml and created by XmlBasedMenuFactory.
 */
interface NavigationMenuProvider : Parcelable {
    /** The menu view for the activity, or null when this menu is not shown. */
    fun getNavigationMenu(activity: Activity, menuDelegate: MenuActionDelegate): View?

    fun getDrawerWidth(activity: Activity): Int

    fun getDrawerWidth(context: Context): Int

    /** Queues an entry; it appears with the next [applyPendingChanges]. */
    fun addEntry(entry: NavigationMenuEntry)

    fun removeEntry(entry: NavigationMenuEntry)

    fun applyPendingChanges()

    /** Marks the entry with this tag as the selected one in every menu. */
    fun onItemSelected(context: Context, shortTag: String)
}
