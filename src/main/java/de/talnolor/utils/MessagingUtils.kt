/*
 * Builds the text variants and the accessibility description of service messages, and keeps one
 * lifecycle-bound tariff link source. The text getters choose among head, lead and text, with
 * empty-string fallbacks. getTariffLink yields links only after MessagingTariffHandler.init, and
 * destroying the registered owner clears the handler again.
 */
package de.talnolor.utils

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.data.Location
import de.talnolor.data.Message2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.LifecycleHolder
import talnolor.TariffProvider

object MessagingUtils {
    @JvmStatic
    fun getMessageContentDescription(
        context: Context,
        styleType: MessageStyleType?, text: String?, clickable: Boolean
    ): CharSequence {
        // The clickable flag picks the description string. The style type only picks the prefix,
        // and null or unlisted styles fall back to the default prefix.
        val descr_id = if (clickable) R.string.haf_descr_messaging_clickable else R.string.haf_descr_messaging
        val prefix_id: Int = when (styleType) {
            MessageStyleType.CRITICAL -> R.string.haf_descr_messaging_critical
            MessageStyleType.INFO -> R.string.haf_descr_messaging_info
            MessageStyleType.ANNOUNCEMENT -> R.string.haf_descr_messaging_announcement
            else -> R.string.haf_descr_messaging_default
        }
        // The description resource is formatted with the resolved prefix text as its first
        // argument and the message text as its second.
        val content_text = context.getString(descr_id, context.getString(prefix_id), text)
        return linkifyHtml(context, content_text, true)
    }

    @JvmStatic
    fun getMessageHeadForTitleTag(message: Message2): String? {
        // The title, short and long head getters all return the head unchanged through
        // getReferencedText.
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageHeadForShortTag(message: Message2): String? {
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageHeadForLongTag(message: Message2): String? {
        return getReferencedText(message, message.head)
    }

    @JvmStatic
    fun getMessageHeadForIconTag(message: Message2): String? {
        // The icon tag never gets head text, so every message yields null here.
        return null
    }

    @JvmStatic
    fun getMessageLongForAttributeTag(message: Message2): String {
        return getMessageLongText(message)
    }

    @JvmStatic
    fun getMessageLongForLongTag(message: Message2): String {
        return getMessageLongText(message)
    }

    @JvmStatic
    fun getMessageShortForShortTag(message: Message2): String {
        return getMessageShortText(message)
    }

    @JvmStatic
    fun getMessageFullText(message: Message2): String {
        // Head and long text are joined with one space. A missing head leaves a leading space: a
        // null head and the text "Delay" give " Delay".
        return String.format("%s %s", TalnolorTextUtils.nullToEmpty(message.head), TalnolorTextUtils.nullToEmpty(getMessageLongText(message)))
    }

    @JvmStatic
    fun getMessageLongText(message: Message2): String {
        // Long text prefers text and falls back to lead, while getMessageShortText uses the
        // reverse order.
        val text: String? = if (message.text != null) message.text else message.lead
        return TalnolorTextUtils.nullToEmpty(text)
    }

    @JvmStatic
    fun getMessageShortText(message: Message2): String {
        val text: String? = if (message.lead != null) message.lead else message.text
        return TalnolorTextUtils.nullToEmpty(text)
    }

    @JvmStatic
    fun getMessageTeaserText(message: Message2): String {
        return String.format("%s %s", TalnolorTextUtils.nullToEmpty(message.head), TalnolorTextUtils.nullToEmpty(getMessageShortText(message)))
    }

    @JvmStatic
    fun getReferencedText(message: Message2, text: String?): String? {
        // The message argument is not read, and the given text is returned as is.
        return text
    }

    /**
     * Holds the tariff provider for one lifecycle owner. getTariffLink consults only the latest
     * instance that init created.
     */
    open class MessagingTariffHandler(
        private var owner: LifecycleHolder?,
        private var tariffProvider: TariffProvider?
    ) :
        DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {}
        override fun onPause(owner: LifecycleOwner) {}
        override fun onStop(owner: LifecycleOwner) {}
        override fun onDestroy(owner: LifecycleOwner) {
            // This is an identity check. Only the destruction of the owner that registered this
            // handler releases it and clears the shared instance.
            if (this.owner === owner) {
                owner.lifecycle.removeObserver(this)
                this.owner = null
                tariffProvider = null
                instance = null
            }
        }

        override fun onCreate(owner: LifecycleOwner) {}

        companion object {
            private var instance: MessagingTariffHandler? = null

            @JvmStatic
            fun getTariffLink(message: Message2, connection: Connection?, location: Location?): TariffProvider.ExternalLinkItem? {
                // Returns null before init, after the owner is destroyed, or when no tariff
                // provider was given.
                instance?.let {
                    return it.tariffProvider?.createLink(message.externalContent, connection, location)
                }
                return null
            }

            @JvmStatic
            fun init(owner: LifecycleHolder, tariffProvider: TariffProvider?) {
                instance?.let {
                    // Detaching the previous handler stops its onDestroy from later clearing the
                    // new instance.
                    it.owner?.lifecycle?.removeObserver(it)
                }
                instance = MessagingTariffHandler(owner, tariffProvider).also {
                    owner.lifecycle.addObserver(it)
                }
            }
        }
    }
}
