package talnolor

import de.talnolor.data.Message2

/**
 * Orders the messages that one message group of a screen shows by their sort value (an index or
 * a priority, as the server gives it); messages with equal values keep their order.
 */
class MessageSorter(val group: MessageConfig.Group) {

    fun sort(messages: MutableList<Message2>) {
        messages.sortBy { it.sort }
    }

    /** Orders messages as the lists of [config] show them. */
    class MessageComparator(private val config: MessagingConfig) : Comparator<Message2> {
        override fun compare(m1: Message2, m2: Message2): Int = config.compare(m1, m2)
    }
}
