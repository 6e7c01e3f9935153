package talnolor

import de.talnolor.data.Message2

/** Puts a loaded message list in its group's order and shows each message once. */
class MessageListProcessor(private val context: MessageContext) {
    fun process(messages: ArrayList<Message2>) {
        MessageSorter(context.group).sort(messages)
        MessageFilter(MessagingConfig.instance).mergeMessages(messages)
    }
}
