/*
 * Unregisters a push channel remotely and, on success, deletes it from the local channel table,
 * the abo repository and the adapter, then toasts the outcome. Table access runs on the IO
 * dispatcher, with each step locked on the ChannelDatabase class.
 */
package talnolor

import de.talnolor.android.R
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeChannelContinuation(adapter: PushChannelAdapter, item: PushChannelModel) {
    try {
        val context = adapter.context
        val plPushId = PushRegistrationHandler.getInstance().getUserId(adapter.context)
        // A false result skips all local removal but still shows the error toast.
        val deleted = PushRegistrationService.unregister(context, plPushId, item.id)
        if (deleted) {
            withContext(Dispatchers.IO) {
                val channel = synchronized(ChannelDatabase::class.java) {
                    // All channels are loaded and filtered in memory by id; a missing row means no
                    // delete is issued.
                    ChannelDatabase.getChannels(context, "SELECT * FROM channels;")
                }.firstOrNull { it.id == item.id }
                if (channel != null) {
                    synchronized(ChannelDatabase::class.java) {
                        ChannelDatabase.openWritable(context).use { db ->
                            db.delete(
                                "channels", "id=?",
                                arrayOf(channel.id)
                            )
                        }
                    }
                }
            }
            PushAboRepositoryHolder.instance.removeAbo(item.id)
            adapter.items.remove(item)
            adapter.notifyDataSetChanged()
        }
        UiUtils.showToast(
            adapter.context,
            if (deleted) R.string.haf_push_channel_delete_successful else R.string.haf_error_push_channel_delete
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation from being reported as a delete failure toast.
        throw e
    } catch (t: Exception) {
        // Any other exception, from the remote call or the local steps, shows the failure toast.
        UiUtils.showToast(adapter.context, R.string.haf_error_push_channel_delete)
    }
}
