package talnolor

import de.talnolor.data.Message2
import de.talnolor.utils.MessagingUtils

/**
 * Helper class to filter duplicates from a message list, based on the message icon and the
 * message text selected by the message tag.
 *
 * @param config The messaging configuration.
 */
internal class MessageFilter(private val config: MessagingConfig) {

    /**
     * Same configuration as the filter, so "later in order" in isDuplicate matches how the list is
     * sorted elsewhere.
     */
    private val comparator: Comparator<Message2> =
        MessageSorter.MessageComparator(config)

    /**
     * Get the message text based on its tag, used for matching duplicates.
     * @param message the message to extract the text from.
     * @return the message text ('' empty string if message tag not supported).
     */
    fun getMessageText(message : Message2): String {
        val imcm = config.getMessageTag(message)
        val tag = if (imcm != null) imcm.type else null

        // the tag types are matched by their ordinal
        val ukfTag = tag?.ordinal

        // Ordinals 5 and 6 use the attribute long text, 0 the icon head, 4 head plus long text, 1
        // and 3 head plus short text, 2 the title head. A missing tag or any other ordinal gives
        // "", so such messages match by icon alone.
        return when (ukfTag) {
            5, 6 -> MessagingUtils.getMessageLongForAttributeTag(message)
            0 -> MessagingUtils.getMessageHeadForIconTag(message)
            4 -> {
                val text = listOf(
                    MessagingUtils.getMessageHeadForLongTag(message),
                    MessagingUtils.getMessageLongForLongTag(message)
                )

                // Null or empty parts are dropped before joining, so a missing head gives just the
                // long text with no leading newline.
                text.filter { !it.isNullOrEmpty() }.joinToString("\n")
            }
            1, 3 -> {
                val text = listOf(
                    MessagingUtils.getMessageHeadForShortTag(message),
                    MessagingUtils.getMessageShortForShortTag(message)
                )
                text.filter { !it.isNullOrEmpty() }.joinToString("\n")
            }
            2 -> MessagingUtils.getMessageHeadForTitleTag(message)
            else -> ""
        } ?: ""
    }

    /**
     * Test whether two given Message objects are considered as duplicates. Two different messages
     * are counted as duplicates if neither of them is an overlaid message, their
     * [Message2.getIconName] and their message text (see [getMessageText]) are the same and,
     * unless called for overlaid message items, the comparator does not order the first message
     * before the second one.
     * @param m1 the first message object.
     * @param m2 the second message object.
     * @param overlaid [Boolean] true if called for overlaid message items, false otherwise.
     * @return true if considered as duplicates otherwise false.
     */
    fun isDuplicate(m1: Message2, m2: Message2, overlaid: Boolean) = if (m1 == m2) false
    else if (m1 is OverlaidMessage || m2 is OverlaidMessage) false
    else (overlaid || comparator.compare(m1, m2) >= 0) &&
            (m1.iconName ?: "") == (m2.iconName ?: "") &&
            getMessageText(m1) == getMessageText(m2)

    /**
     * Remove duplicates from the passed message list.
     * @param list The [MutableList] containing [Message2] items.
     */
    fun removeDuplicates(list: MutableList<Message2>) {
        // Walks backwards, so a later copy is removed before its earlier twin is checked, and the
        // earlier one then survives.
        val it = list.listIterator(list.size) // start with last

        while (it.hasPrevious()) {
            val m1 = it.previous()
            // Scans the whole list, including m1 itself; isDuplicate is false for equal objects,
            // so a message never matches itself.
            val isDuplicate = list.firstOrNull { m2 -> isDuplicate(m1, m2, false) } != null
            if (isDuplicate) it.remove()
        } // continue with previous
    }

    /**
     * Match the items of overlaid messages against the regular messages, remove items
     * already contained in the message list and finally remove overlaid messages left without items.
     * @param listMessages the message list containing [Message2] items.
     */
    fun mergeMessages(listMessages: MutableList<Message2>) {
        // Top-level duplicates go first, so overlaid items are matched against the reduced list.
        removeDuplicates(listMessages)
        val overlaidMessages = listMessages.filterIsInstance<OverlaidMessage>()

        for (messages in overlaidMessages) {
            // Every overlaid message here must carry a non-null item list, or this throws.
            val liveMessages = messages.items!!
            removeDuplicates(liveMessages) // first remove duplicates within the overlaid items
            val iterator = liveMessages.iterator() // continue with the overlaid items
            while (iterator.hasNext()) {
                val m1 = iterator.next()
                // overlaid = true skips the comparator, so an item equal in icon and text to any
                // regular message is removed regardless of order. Overlaid entries in the list
                // never match.
                val isAvailable = listMessages.firstOrNull { m2 -> isDuplicate(m1!!, m2, true) } != null
                if (isAvailable) iterator.remove()
            }
        } // remove overlaid messages whose item lists are left empty
        // Runs after all items are processed; an overlaid message whose items were all already
        // present is dropped.
        overlaidMessages.filter { m -> m.items.isEmpty() }.forEach { listMessages.remove(it) }
    }

}
