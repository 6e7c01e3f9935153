package de.talnolor.shortcuts

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A shortcut the app offers the launcher: [systemId] is its id with the system's shortcut manager,
 * [type] and [key] name what it opens (one shortcut per pair), [payload] the launch request it
 * carries; [lastUsage] is set when the shortcut starts the app.
 */
@Entity(indices = [Index(value = ["type", "key"], unique = true)])
data class ShortcutCandidate(
    @PrimaryKey val systemId: String,
    val type: ShortcutType,
    val key: String,
    val payload: String?,
    val registered: Boolean,
    val priority: Int,
    val lastUsage: Long?,
)
