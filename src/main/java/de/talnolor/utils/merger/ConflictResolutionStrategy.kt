package de.talnolor.utils.merger

/** Which side wins when both changed the same value since the last sync. */
enum class ConflictResolutionStrategy {
    KEEP_LOCAL,
    KEEP_REMOTE
}
