package talnolor

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import de.talnolor.android.R
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The push channels of this device's push user: registering one at the server under a name and
// removing one there (the channel list, PushChannelsFragment2).

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrChannelCreate")
class SubscrChannelCreateResult(val result: ResultInfo, val channelId: String? = null) : HciServiceResult()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrChannelDelete")
class SubscrChannelDeleteResult(val result: ResultInfo) : HciServiceResult()

/** Registers and removes the channels of a push user at the subscription server. */
object PushRegistrationService {

    /** A new channel of [userId] named [name], for every kind of subscription; its id at the server. */
    suspend fun register(context: Context, userId: String, name: String): String = withContext(Dispatchers.IO) {
        val factory = HciConfigs.createSubscriptionFactory(context)
        val request = factory.createChannel(userId, name, ArrayList(NotificationChannel.Type.entries), null, null)
        val result = HciTransport(context).execute(request)
        factory.resultHandler.checkResult(result)
        factory.resultHandler.checkServiceResult(result)
        val created = result.serviceResults[0].result as? SubscrChannelCreateResult ?: throw PushRequestException(-2, "Invalid result")
        if (created.result.resultCode != ResultCode.OK) factory.resultHandler.throwResultError(created.result, "Result error")
        created.channelId ?: throw PushRequestException(-2, "Invalid result")
    }

    /** Whether the server removed the channel [channelId] of [userId]. */
    suspend fun unregister(context: Context, userId: String, channelId: String): Boolean = withContext(Dispatchers.IO) {
        val factory = HciConfigs.createSubscriptionFactory(context)
        val result = HciTransport(context).execute(factory.deleteChannel(userId, channelId))
        factory.resultHandler.checkResult(result)
        factory.resultHandler.checkServiceResult(result)
        (result.serviceResults[0].result as? SubscrChannelDeleteResult)?.result?.resultCode == ResultCode.OK
    }
}

/**
 * A row of the channel list; removing it removes the channel at the server, then here (through
 * the adapter that shows it).
 */
class PushChannelModel(val name: String?, val id: String) {
    var adapter: PushChannelAdapter? = null

    fun remove() {
        val shown = adapter ?: return
        shown.lifecycleOwner.lifecycleScope.launch { removeChannelContinuation(shown, this@PushChannelModel) }
    }
}

/** What a channel's options say, by option. */
object PushSettingsHelper {
    fun resolve(options: List<SubscrChannelOption>?): Map<ChannelOptionType, String?> = options.orEmpty().associate { it.type to it.value }
}

/**
 * Notices need the notification permission (Android 13 on); the launcher's callback goes on
 * either way (at once when it is held).
 */
object PushPermissionHelper {
    @Suppress("UNUSED_PARAMETER")
    fun requestPermissions(context: Context, owner: Any, launcher: ActivityResultLauncher<Array<String>>) {
        launcher.launch(if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray())
    }
}

/** A list divider drawn with the drawable [drawableRes]. */
class DividerDecoration(drawableRes: Int, context: Context?) : DividerItemDecoration(context!!, VERTICAL) {
    init {
        ContextCompat.getDrawable(context!!, drawableRes)?.let { setDrawable(it) }
    }
}

/**
 * The own channel's name is registered at the server as a new channel of the push user, which
 * becomes this device's own; an earlier own channel stays registered and is listed with the others.
 */
fun saveOwnChannel(fragment: PushChannelsFragment2) {
    val context = fragment.requireContext().applicationContext
    val name = fragment.ownChannelName
    fragment.lifecycleScope.launch {
        try {
            val userId = PushRegistrationHandler.getInstance().getUserId(context)
            // A channel the server registered is kept here too, even when the screen is left meanwhile.
            val id = withContext(NonCancellable) {
                PushRegistrationService.register(context, userId, name).also {
                    withContext(Dispatchers.IO) { ChannelDatabase.storeChannel(context, PushChannel(it, name), userId) }
                }
            }
            fragment.currentChannel = PushChannel(id, name)
            UiUtils.showToast(context, context.getString(R.string.haf_push_channel_saved))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            UiUtils.showToast(context, context.getString(R.string.haf_error_push_channel_save))
        }
    }
}
