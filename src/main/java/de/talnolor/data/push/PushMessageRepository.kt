package de.talnolor.data.push

/**
 * Counts of the push messages that the menus mark with badge and highlight; the push
 * subscriptions update them when messages arrive or are read.
 */
class PushMessageRepository {
    /** Unread messages of all subscriptions. */
    @Volatile
    var messageCount = 0

    /** Unread messages of subscriptions that the user registered himself. */
    @Volatile
    var registeredMessageCount = 0

    fun hasPushMessages(): Boolean = messageCount > 0

    fun hasRegisteredPushMessages(): Boolean = registeredMessageCount > 0
}
