package talnolor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The push center's actions on one row. Trip and commuter alarms are edited in the subscription
// form; the region edit screen is not in the build, its action loads the edit model only.

/** Asks [message]; OK runs [delete] off the main thread and reads the lists anew; a failure is told. */
private fun PushCenterFragment.confirmDelete(message: String, delete: suspend () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.haf_ok) { _, _ ->
            lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) { delete() }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    pushViewModel.errorEvent.value = Event(e.message.orEmpty())
                }
                pushViewModel.refresh(false)
            }
        }
        .setNegativeButton(R.string.haf_cancel, null)
        .show()
}

/** The subscription ends at the server first, then here. */
class DeleteSubscriptionAction(private val fragment: PushCenterFragment, private val message: String, private val abo: PushAbo) : Runnable {
    override fun run() {
        val context = fragment.requireContext()
        fragment.confirmDelete(message) { TalnolorSubscriptionRequest.deleteSubscription(context, abo) }
    }
}

class DeleteReminderAction(private val fragment: PushCenterFragment, private val message: String, private val reminder: ReminderSettings, private val kind: Int) : Runnable {
    override fun run() = fragment.confirmDelete(message) { ConnectionAlertManager.getInstance(fragment.requireContext()).removeAlert(reminder) }
}

/** The feed stays stored; only its subscription ends. */
class DeleteRssAction(private val fragment: PushCenterFragment, private val message: String, private val channel: RssChannel, private val kind: Int) : Runnable {
    override fun run() = fragment.confirmDelete(message) {
        RssRepository.getInstance().store.setSubscribed(channel.id, false)
    }
}

/**
 * The subscription form edits the abo in the center's edit model, found under the center's scope.
 * loadAbo posts its values, so the form is shown after them: it reads the abo when it is built.
 */
private fun PushCenterFragment.editAbo(abo: PushAbo) {
    eventViewModel.loadAbo(abo, true)
    handler.post { getNavController().show(PushSubscribeScreen.newInstance(scopeKeyOf(), null), 0) }
}

class EditAlarmAction(private val kind: Int, private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() = fragment.editAbo(abo)
}

class EditCommuterAlarmAction(private val kind: Int, private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() = fragment.editAbo(abo)
}

class EditRegionAction(private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() = fragment.eventViewModel.loadAbo(abo, true)
}

/** A reminder is edited where it is set: the reminder dialog of its connection. */
class EditReminderAction(private val kind: Int, private val fragment: PushCenterFragment, private val reminder: ReminderSettings) : Runnable {
    override fun run() = ConnectionAlertFragment(fragment).setReminder(reminder.connection, reminder.connectionInfo)
}

/** The options of a subscription: open it or delete it. */
class SubscriptionOptionsAction(private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() {
        AlertDialog.Builder(fragment.requireContext())
            .setItems(arrayOf(fragment.getString(R.string.haf_push_subscription_show), fragment.getString(R.string.haf_text_push_delete_abo))) { _, which ->
                if (which == 0) SubscriptionDialog(abo, null).open(fragment.requireActivity(), fragment.getNavController())
                else DeleteSubscriptionAction(fragment, fragment.getString(R.string.haf_text_push_delete_abo), abo).run()
            }
            .show()
    }
}

/** Shows the screen's progress dialog; cancelling it tells [cancelListener]. */
class ShowProgressDialogAction(
    private val fragment: BaseScreenFragment,
    private val context: Context,
    private val message: String?,
    private val cancelListener: DialogInterface.OnCancelListener
) : Runnable {
    override fun run() {
        fragment.hideProgressDialog()
        fragment.progressDialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(true)
            setOnCancelListener(cancelListener)
            show()
        }
    }
}

class StartLoadingAction(private val kind: Int, private val fragment: BaseScreenFragment, private val cancelListener: DialogInterface.OnCancelListener) : Runnable {
    override fun run() = ShowProgressDialogAction(fragment, fragment.requireContext(), null, cancelListener).run()
}

class CancelLoadListener(private val loader: ConnectionLoader) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = loader.cancel()
}
