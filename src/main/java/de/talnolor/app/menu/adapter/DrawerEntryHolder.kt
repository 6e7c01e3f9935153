package de.talnolor.app.menu.adapter

import de.talnolor.app.menu.entries.NavigationMenuEntry

/**
 * The side drawer's entries, kept for the whole app run so that every activity's drawer shows the
 * same entries (the configured ones and those that were added later).
 */
class DrawerEntryHolder private constructor() {
    var entries: MutableList<NavigationMenuEntry> = ArrayList()

    private var configEntries = false

    /** Whether the configured entries were put in already. */
    fun hasConfigEntries(): Boolean = configEntries

    fun setHasConfigEntries(value: Boolean) {
        configEntries = value
    }

    companion object {
        private val instance = DrawerEntryHolder()

        @JvmStatic
        fun getInstance(): DrawerEntryHolder = instance
    }
}
