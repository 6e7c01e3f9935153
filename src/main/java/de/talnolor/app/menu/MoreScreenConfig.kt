package de.talnolor.app.menu

import de.talnolor.android.R

/** The groups and items of the more screen (bottom bar entry "more"). */
fun moreScreen(builder: MoreScreenBuilder) = with(builder) {
    group(R.string.haf_settings_about) {
        item("Settings")
        item("Info")
        item("de.talnolor.app.menu.AppInfo")
    }
}
