package de.talnolor.shortcuts

/** What a home-screen shortcut of the app opens; stored by name in ShortcutCandidate.type. */
enum class ShortcutType {
    /** A connection search from the current position to a take-me-there destination. */
    TAKE_ME_THERE,
}
