package talnolor

import de.talnolor.data.Message2

/**
 * How the app's message lists tell messages apart: each message's display tag names the text that
 * it shows (and is compared by), and the lists keep the server's order (its sort values).
 */
class MessagingConfig {

    /** What a message shows; [MessageFilter] matches its ordinals. */
    enum class TagType { ICON, SHORT, TITLE, TEASER, LONG, ATTRIBUTE, ATTRIBUTE_LONG }

    class MessageTag(val name: String, val type: TagType)

    /**
     * The message's display tag: the first of its tags that names a type; else what its texts
     * give, a head with a text the long form, a head alone the title, a lead the short form and
     * nothing but an icon the icon.
     */
    fun getMessageTag(message: Message2): MessageTag? {
        message.tags.firstNotNullOfOrNull { tag -> TagType.entries.firstOrNull { it.name.equals(tag, true) }?.let { MessageTag(tag, it) } }
            ?.let { return it }
        val type = when {
            message.text != null -> TagType.LONG
            message.head != null && message.lead == null -> TagType.TITLE
            message.lead != null -> TagType.SHORT
            message.iconName != null -> TagType.ICON
            else -> return null
        }
        return MessageTag(type.name, type)
    }

    /** The order in which a list shows messages: by sort value, then by priority (-1, none, last). */
    fun compare(m1: Message2, m2: Message2): Int =
        compareValuesBy(m1, m2, { it.sort }, { if (it.priority < 0) Int.MAX_VALUE else it.priority })

    companion object {
        @JvmStatic
        val instance = MessagingConfig()
    }
}
