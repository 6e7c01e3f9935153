package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
open class Message2() {

    /**
     * a reference value to uniquely identify the message for filtering reasons in lists
     */
    open var referenceName: String? = null

    /**
     * the headline of this message
     */
    open var head: String? = null

    /**
     * show before [text] to find relevant information faster
     */
    open var lead: String? = null

    /**
     * main part to give information
     */
    open var text: String? = null

    /**
     * icon name/identifier
     */
    open var iconName: String? = null

    /**
     * identifies the message
     */
    open var id: String? = null

    /**
     * -1 for not given
     */
    open var priority: Int = -1

    /**
     * full color int (argb)
     */
    open var color = 0

    /**
     * urls must match in length in [urlTexts]
     */
    var urls: MutableList<String>? = null

    /**
     * urls must match in length in [urls]
     */
    var urlTexts: MutableList<String>? = null

    /**
     * set true if that message can be cached
     */
    open var isGlobal: Boolean = false

    open var isVolatile: Boolean = false

    /**
     * indicates the stop index at which this message starts (-1 for no start restriction)
     */
    open var startStopIndex: Int = -1

    /**
     * indicates the stop index at which this message ends (-1 for no end restriction)
     */
    open var endStopIndex: Int = -1

    /**
     * tags added to hint collections a message should be added to
     */
    open val tags: MutableSet<String> = HashSet()

    /**
     * can be an index or a priority - depending on the use case
     */
    open var sort: Int = 0

    /**
     * message style type
     */
    open var messageStyleType: TalnolorDataTypes.MessageStyleType? = null

    /**
     * optional data of external content for this message
     */
    open var externalContent: ExtContent? = null

    /**
     * whether only the external content should be shown for that message, set [text] and remaining information to null then
     */
    var isExternalContentOnly: Boolean = false

    /**
     * styled icon for the message
     */
    var image: StyledProductIcon? = null

    override fun equals(other: Any?): Boolean {
        // Compares only id, iconName, head, lead and text. Messages that differ only in priority,
        // color, urls, tags or other fields count as equal.
        return if (other !is Message2) {
            false
        } else id == other.id
                && iconName == other.iconName
                && head == other.head
                && lead == other.lead
                && text == other.text
    }

    /**
     * Final so that subclasses cannot break consistency with equals. The hash comes from the first
     * non-null of id, head, lead, text, iconName. Equal messages share those values, so they hash
     * alike. If all five are null the hash is zero.
     */
    final override fun hashCode(): Int {
        return id?.hashCode()
            ?: head?.hashCode()
            ?: lead?.hashCode()
            ?: text?.hashCode()
            ?: iconName?.hashCode()
            ?: 0
    }

    companion object {

        /**
         * Constructs a new instance of a Message
         * from a Message
         *
         * @param  other  the message to copy
         */
        @JvmStatic
        fun copy(other: Message2): Message2 {
            // Creates a new message but does not copy the values inside it. externalContent and
            // image are the same objects as in the source. Tags are added one by one into the new
            // message's own set.
            val builder = MessageBuilder()
            builder.setId(other.id)
            builder.setHead(other.head)
            builder.setLead(other.lead)
            builder.setText(other.text)
            builder.setIconName(other.iconName)
            builder.setReferenceName(other.referenceName)
            builder.setPriority(other.priority)
            builder.setColor(other.color)
            builder.setIsGlobal(other.isGlobal)
            builder.setRestriction(other.startStopIndex, other.endStopIndex)
            builder.setUrls(other.urls, other.urlTexts)
            builder.setSort(other.sort)
            builder.setMessageType(other.messageStyleType)
            builder.setIsVolatile(other.isVolatile)
            builder.setExternalContent(other.externalContent)
            builder.setImage(other.image)
            // The builder only offers a call that sets this flag to true, so it is applied only
            // when the source has it set.
            if (other.isExternalContentOnly) {
                builder.setIsExternalContentOnly()
            }
            for (tag in other.tags) {
                builder.addTag(tag)
            }
            return builder.build()
        }

    }

    /**
     * Each builder fills one instance. After build, every setter throws IllegalStateException.
     * build itself does not check and returns the same instance each time it is called.
     */
    class MessageBuilder {

        private val message: Message2 = Message2()
        private var built: Boolean = false

        fun setReferenceName(referenceName: String?): MessageBuilder {
            checkState()
            message.referenceName = referenceName
            return this
        }

        /**
         * Unlike most setters, this one returns Unit, so it cannot be chained.
         */
        fun setId(id: String?) {
            checkState()
            message.id = id
        }

        fun setHead(head: String?) {
            checkState()
            message.head = head
        }

        fun setLead(lead: String?) {
            checkState()
            message.lead = lead
        }

        fun setText(text: String?) {
            checkState()
            message.text = text
        }

        fun setIconName(iconName: String?) {
            checkState()
            message.iconName = iconName
        }

        fun setPriority(priority: Int) {
            checkState()
            message.priority = priority
        }

        fun setColor(color: Int) {
            checkState()
            // add opaque alpha if given color has no alpha
            message.color = if (color != 0 && color and -0x1000000 == 0)
                0xff000000.toInt() or color
            else
                color
        }

        fun setUrls(urls: List<String>?, urlTexts: List<String>?): MessageBuilder {
            checkState()
            // Both lists must be null together or have the same size. One null and one empty list
            // is rejected as well.
            if (urls == null != (urlTexts == null) || urls != null && urlTexts != null && urls.size != urlTexts.size) {
                throw IllegalArgumentException("url arrays do not fit in size")
            }
            // Both lists are copied, so later changes to the caller's lists do not reach the
            // message. A null pair becomes two empty lists, so after this call the message never
            // holds null urls.
            message.urls = if (urls != null) ArrayList(urls) else ArrayList()
            message.urlTexts = if (urlTexts != null) ArrayList(urlTexts) else ArrayList()
            return this
        }

        fun setIsGlobal(isGlobal: Boolean): MessageBuilder {
            checkState()
            message.isGlobal = isGlobal
            return this
        }

        fun setRestriction(stopFrom: Int, stopTo: Int): MessageBuilder {
            checkState()
            message.startStopIndex = stopFrom
            message.endStopIndex = stopTo
            return this
        }

        fun setSort(sort: Int): MessageBuilder {
            checkState()
            message.sort = sort
            return this
        }

        fun setMessageType(type: TalnolorDataTypes.MessageStyleType?): MessageBuilder {
            checkState()
            message.messageStyleType = type
            return this
        }

        fun setIsVolatile(isVolatile: Boolean): MessageBuilder {
            checkState()
            message.isVolatile = isVolatile
            return this
        }

        fun setExternalContent(extContent: ExtContent?) {
            checkState()
            message.externalContent = extContent
        }

        fun setImage(image: StyledProductIcon?): MessageBuilder {
            checkState()
            message.image = image
            return this
        }

        fun setIsExternalContentOnly(): MessageBuilder {
            checkState()
            message.isExternalContentOnly = true
            return this
        }

        fun addTag(tag: String) {
            checkState()
            message.tags.add(tag)
        }

        fun build(): Message2 {
            built = true
            return message
        }

        private fun checkState() {
            if (built) {
                throw IllegalStateException("instance already built")
            }
        }
    }
}
