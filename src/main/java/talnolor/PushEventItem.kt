package talnolor

import android.content.Context
import de.talnolor.utils.StringUtils

/**
 * One row of a subscription's message list: the message with the day and time it arrived, marked
 * while unread.
 */
class PushEventItem(
    context: Context,
    val abo: PushAbo?,
    title: CharSequence?,
    val message: String,
    val received: TalnolorDateTime,
    val isNew: Boolean,
    details: CharSequence?,
) {
    val receivedText: String = StringUtils.getNiceDate(context, received) + " " + StringUtils.getNiceTime(context, received)
}
