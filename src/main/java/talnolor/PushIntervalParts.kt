package talnolor

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The commuter alarm form's parts (PushFragment) and the requests that save a subscription.

/**
 * Registers a subscription at the server and then stores it (SubscribePushCoroutine), telling
 * [ProgressListener] how it went; [task] is the running request, which a cancelled progress dialog
 * stops.
 */
class PushNotificationManager(private val context: Context, private val owner: LifecycleOwner) {
    @JvmField
    var task: Job = Job()

    fun subscribe(abo: PushAbo, listener: ProgressListener) {
        listener.onStarted()
        task = owner.lifecycleScope.launch {
            val holder = PushAboRepositoryHolder.instance
            try {
                SubscribePushCoroutine(holder, abo).invoke(holder)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                listener.onFailure(e.message)
                return@launch
            }
            listener.onSuccess()
        }
    }
}

/** Notices need the notification permission from Android 13 on; earlier it is always held. */
fun hasNotificationPermission(context: Context, result: Map<String, Boolean>): Boolean =
    Build.VERSION.SDK_INT < 33 || result[Manifest.permission.POST_NOTIFICATIONS] == true ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

/**
 * The notification permission answered for the commuter alarm form: with it the edited alarm is
 * saved behind a progress dialog (cancelling it stops the request), without it the user is told.
 */
fun subscribeInterval(fragment: PushFragment, result: Map<String, Boolean>) {
    if (!hasNotificationPermission(fragment.requireContext(), result)) {
        PushViewBinder.showNotificationPermissionSnackbar(fragment.view)
        return
    }
    val abo = fragment.viewModel.buildAbo() ?: return
    val manager = PushNotificationManager(fragment.requireContext(), fragment).also { fragment.scopeFactory = it }
    val dialog = ProgressDialog(fragment.requireContext())
    dialog.setOnCancelListener(DialogCancelListener(manager))
    manager.subscribe(abo, ResultDialogCallback(fragment, dialog))
}

/** Save asks for the notification permission; its answer goes on in subscribeInterval. */
class SaveClickListener(private val fragment: PushFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.permissionLauncher.launch(if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray())
    }
}

/** Delete (offered for an alarm not opened for editing): drops the stored alarm and leaves the form. */
class DeleteButtonListener(private val fragment: PushFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = fragment.viewModel.aboSource.value ?: return
        fragment.lifecycleScope.launch {
            PushAboRepositoryHolder.instance.aboStore.deleteAbo(abo.id)
            fragment.getNavController().goBack()
        }
    }
}

/** Picks a time for [fragment]'s window; [set] gets it. */
private fun pickIntervalTime(fragment: PushFragment, time: TalnolorDateTime?, set: (TalnolorDateTime) -> Unit) {
    DateTimePickerDialog(fragment.requireContext(), object : DateTimeCallback {
        override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) = set(date ?: TalnolorDateTime())
    }, time, true).show()
}

private val maxIntervalMinutes get() = MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)

/**
 * The window's begin: an end before it is taken to mean the next day, and the window is held
 * between 5 minutes and the longest the settings allow (120 by default) by moving the end.
 */
class BeginClickListener(private val kind: Int, private val fragment: PushFragment) : View.OnClickListener {
    override fun onClick(v: View) = pickIntervalTime(fragment, fragment.viewModel.intervalBegin.value) { date ->
        val viewModel = fragment.viewModel
        if (viewModel.aboSource.value is IntervalPushAbo) {
            val newEnd = TalnolorDateTime(viewModel.intervalEnd.value ?: date)
            if (newEnd.isBeforeDateTime(date, false)) newEnd.addHours(24)
            if (newEnd.differenceInMinutes(date) > maxIntervalMinutes) {
                viewModel.intervalEnd.postValue(TalnolorDateTime(date).apply { addMinutes(maxIntervalMinutes) })
            } else if (newEnd.differenceInMinutes(date) < 5) {
                viewModel.intervalEnd.postValue(TalnolorDateTime(date).apply { addMinutes(5) })
            }
        }
        viewModel.intervalBegin.postValue(date)
    }
}

/** The window's end: a begin after it is taken as the day before; the begin moves to keep the window's bounds. */
class EndClickListener(private val kind: Int, private val fragment: PushFragment) : View.OnClickListener {
    override fun onClick(v: View) = pickIntervalTime(fragment, fragment.viewModel.intervalEnd.value) { end ->
        val viewModel = fragment.viewModel
        if (viewModel.aboSource.value is IntervalPushAbo) {
            val begin = TalnolorDateTime(viewModel.intervalBegin.value ?: end)
            if (end.isBeforeDateTime(begin, false)) begin.addHours(-24)
            if (end.differenceInMinutes(begin) > maxIntervalMinutes) {
                viewModel.intervalBegin.postValue(TalnolorDateTime(end).apply { addMinutes(-maxIntervalMinutes) })
            } else if (end.differenceInMinutes(begin) < 5) {
                viewModel.intervalBegin.postValue(TalnolorDateTime(end).apply { addMinutes(-5) })
            }
        }
        viewModel.intervalEnd.postValue(end)
    }
}
