package talnolor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The push center's actions on one row. Trip and region alarms are edited in the subscription form,
// commuter alarms in theirs.

/** Asks [message]; OK runs [delete] off the main thread and reads the lists anew; a failure is told. */
private fun PushCenterFragment.confirmDelete(message: String, delete: suspend () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.haf_ok) { _, _ -> runDelete(delete) }
        .setNegativeButton(R.string.haf_cancel, null)
        .show()
}

private fun PushCenterFragment.runDelete(delete: suspend () -> Unit) {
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

/** The subscription ends at the server first, then here, once confirmed (ActionRunnable3 kind 0). */
class DeleteSubscriptionAction(private val fragment: PushCenterFragment, private val message: String, private val abo: PushAbo) : Runnable {
    override fun run() = ActionRunnable3(fragment, message, abo, 0).run()
}

/** The confirmed delete of a subscription. */
class PushEntryConfirmListener(private val fragment: PushCenterFragment, private val abo: PushAbo) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = fragment.requireContext()
        fragment.runDelete { TalnolorSubscriptionRequest.deleteSubscription(context, abo) }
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

/** A commuter alarm is edited in its own form, with its time window (PushFragment). */
class EditCommuterAlarmAction(private val kind: Int, private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() {
        fragment.eventViewModel.loadAbo(abo, true)
        fragment.handler.post { fragment.getNavController().show(PushFragment.newInstance(fragment.scopeKeyOf(), null), 0) }
    }
}

class EditRegionAction(private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() = fragment.editAbo(abo)
}

/** A reminder is edited in its alert settings. */
class EditReminderAction(private val kind: Int, private val fragment: PushCenterFragment, private val reminder: ReminderSettings) : Runnable {
    override fun run() = PushAlertRunnable(fragment, reminder).run()
}

/** The options of a subscription: open it, show its details or delete it. */
class SubscriptionOptionsAction(private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() {
        val options = arrayOf(R.string.haf_push_subscription_show, R.string.haf_push_details, R.string.haf_text_push_delete_abo)
        AlertDialog.Builder(fragment.requireContext())
            .setItems(options.map { fragment.getString(it) }.toTypedArray()) { _, which ->
                when (options[which]) {
                    R.string.haf_push_subscription_show -> SubscriptionDialog(abo, null).open(fragment.requireActivity(), fragment.getNavController())
                    R.string.haf_push_details -> fragment.getNavController().show(PushAboDetailsFragment.newInstance(abo), Push, 7)
                    else -> DeleteSubscriptionAction(fragment, fragment.getString(R.string.haf_text_push_delete_abo), abo).run()
                }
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

class CancelLoadListener(private val loader: AlternativesLoader) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = loader.connectionSearch.cancel()
}
