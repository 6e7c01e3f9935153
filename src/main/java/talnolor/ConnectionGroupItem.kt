/*
 * Immutable holder pairing a Connection with a group id and an optional ConnectionHolder.
 */
package talnolor

import de.talnolor.data.Connection

class ConnectionGroupItem(
        @JvmField val connection: Connection,
        @JvmField val groupId: String,
        @JvmField val groupInfo: ConnectionHolder?
)
