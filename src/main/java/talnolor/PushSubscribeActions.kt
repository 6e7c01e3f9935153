package talnolor

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.push.PushAboRepositoryHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// The subscription form's parts: its summaries, pickers and buttons.

/** The route of the subscription being edited, under the form's description. */
class DescriptionTextFunction(private val screen: PushSubscribeScreen) : (PushAbo?) -> String {
    override fun invoke(abo: PushAbo?): String =
        abo?.let { screen.getString(R.string.haf_push_route, it.getStartLocationName(), it.getDestinationLocationName()) }.orEmpty()
}

/** The text paired with the minutes by index; minutes the arrays do not list are shown as a number. */
class MinutesSummary(private val values: IntArray, private val texts: Array<String>) : SummarySource {
    override fun formatSummary(count: Int?): String = values.indexOf(count ?: 0).let { if (it >= 0) texts[it] else count.toString() }
}

/** Lists [texts]; the picked one's minutes go into [target]. */
private fun PushSubscribeScreen.pickMinutes(title: Int, texts: Array<String>, minutes: IntArray, target: androidx.lifecycle.MutableLiveData<Int>) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setItems(texts) { _, which -> target.value = minutes[which] }
        .show()
}

/** The lead time button: how long before departure the first notice comes (SwitchClickListener's list). */
class ChannelClickListener(private val kind: Int, private val screen: PushSubscribeScreen) : View.OnClickListener {
    override fun onClick(v: View) = SwitchClickListener(kind, screen).onClick(v)
}

/** The lead time picked in the list: its minutes go into the edited subscription. */
class LeadTimeSelectionListener(private val screen: PushSubscribeScreen) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        screen.viewModel.notifyLeadTime.value = screen.leadTimeMinutes[which]
    }
}

/** The delay button: from how many minutes of delay a notice comes. */
class TypeClickListener private constructor(private val kind: Int, private val target: BaseScreenFragment) : View.OnClickListener {
    constructor(kind: Int, screen: PushSubscribeScreen) : this(kind, screen as BaseScreenFragment)

    /** The commuter alarm form's type button: its monitor flags on their own screen. */
    constructor(fragment: PushFragment, kind: Int) : this(kind, fragment as BaseScreenFragment)

    override fun onClick(v: View) = when (val screen = target) {
        is PushFragment -> screen.showMonitorFlags(screen.scopeName)
        is PushSubscribeScreen -> screen.pickMinutes(R.string.haf_push_delay, screen.delayTexts, screen.delayMinutes, screen.viewModel.notifyInitialDelay)
        else -> Unit
    }
}

/** The repeat button: the weekdays as checkboxes; each tick goes straight into the edit model. */
class RepeatClickListener private constructor(private val screen: BaseScreenFragment, private val viewModel: PushEditViewModel) : View.OnClickListener {
    constructor(screen: PushSubscribeScreen) : this(screen, screen.viewModel)

    constructor(fragment: PushFragment, kind: Int) : this(fragment, fragment.viewModel)

    override fun onClick(v: View) {
        val selections = viewModel.weekdaySelections
        AlertDialog.Builder(screen.requireContext())
            .setTitle(R.string.haf_push_repeat)
            .setMultiChoiceItems(
                screen.resources.getStringArray(R.array.haf_push_weekdays_text_array),
                BooleanArray(7) { selections[it].value == true }
            ) { _, which, checked -> selections[which].value = checked }
            .setPositiveButton(R.string.haf_ok, null)
            .show()
    }
}

/** The monitor flags on their own screen, sharing the form's edit model. */
class MonitorFlagsClickListener(private val kind: Int, private val screen: PushSubscribeScreen) : View.OnClickListener {
    override fun onClick(v: View) = screen.showMonitorFlags(screen.scopeName)
}

fun BaseScreenFragment.showMonitorFlags(scopeName: String?) {
    val flags = MonitorFlagsFragment()
    flags.arguments = android.os.Bundle().apply { putString(PushSubscribeScreen.KEY_SCOPE_NAME, scopeName) }
    getNavController().show(flags, 0)
}

/** The flags are already in the edit model (each checkbox writes them); accepting goes back. */
class AcceptMonitorFlagsListener(private val viewModel: PushEditViewModel, private val fragment: MonitorFlagsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        viewModel.updateMonitorFlags()
        fragment.getNavController().goBack()
    }
}

/** The notification channels of a journey alarm on their own screen (PushChannelsFragment), sharing the form's edit model. */
class ConnectionClickListener(private val screen: PushSubscribeScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val channels = PushChannelsFragment()
        channels.arguments = android.os.Bundle().apply { putString(PushSubscribeScreen.KEY_SCOPE_NAME, screen.scopeName) }
        screen.getNavController().show(channels, 0)
    }
}

/**
 * Save: the edited copy is registered at the server (SubscribePushCoroutine: created, or updated
 * under its id) and stored only then, behind a progress dialog whose cancel stops the request.
 */
class SaveAboClickListener(private val screen: PushSubscribeScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.viewModel.buildAbo() ?: return
        val manager = PushNotificationManager(screen.requireContext(), screen).also { screen.notificationManager = it }
        screen.preferences = ProgressDialog(screen.requireContext()).apply { setOnCancelListener(PushSubscribeCancelListener(screen)) }
        manager.subscribe(abo, SubscribeResultCallback(screen))
    }
}

/** Marks the callbacks of a push request that DialogRunnable finishes on the main thread. */
interface PushActionCallback

/**
 * How the form's save went: done, the form closes (DispatchRunnable kind 0); failed, the push error
 * dialog tells why and the form stays (DialogRunnable kind 0).
 */
class SubscribeResultCallback(@JvmField val screen: PushSubscribeScreen) : ProgressListener {
    override fun onStarted() {
        screen.handler.post(SwitchRunnable(2, this))
    }

    override fun onSuccess() {
        screen.handler.post(DispatchRunnable(0, this))
    }

    override fun onFailure(message: CharSequence?) {
        screen.handler.post(DialogRunnable(PushErrorCallback(screen), message, 0))
    }
}

class PushErrorCallback(@JvmField val fragment: PushSubscribeScreen) : PushActionCallback

/** A connection's subscription being deleted from [fragment]: DialogRunnable shows the progress text. */
class ConnectionPushCallback(@JvmField val fragment: androidx.fragment.app.Fragment) : PushActionCallback

/** Delete (offered for a subscription not stored by edit): drops it and leaves the form. */
class FragmentClickListener(private val screen: PushSubscribeScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.viewModel.aboSource.value ?: return
        screen.lifecycleScope.launch {
            PushAboRepositoryHolder.instance.aboStore.deleteAbo(abo.id)
            screen.getNavController().goBack()
        }
    }
}

/** Notices need the notification permission (Android 13 on); the form asks for it once shown. */
class SubscribeRunnable(private val screen: PushSubscribeScreen, private val kind: Int) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT < 33 || !screen.isAdded) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(screen.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            screen.activityResultLauncher?.launch(arrayOf(permission))
        }
    }
}
