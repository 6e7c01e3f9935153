/*
 * Gives a group's messages from a ConnectionResultSet as a Section, holding the group's list as it
 * was at construction.
 */
package talnolor

import de.talnolor.data.Message2

internal class GroupMessageList(resultSet: ConnectionResultSet, groupId: String) : Section {
    private val messages: List<Message2>? = resultSet.groupMessages[groupId]

    override fun getMessage(index: Int): Message2? {
        // Returns null for an unknown group and throws for an index out of range.
        return messages?.get(index)
    }

    override fun getMessageCount(): Int {
        return messages?.size ?: 0
    }
}
