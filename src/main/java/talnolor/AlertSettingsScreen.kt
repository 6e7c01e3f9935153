package talnolor

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.android.R
import de.talnolor.app.dataflow.viewModelProviderFor

/**
 * The alert settings of one reminder, opened from the push center's reminder rows
 * (PushAlertRunnable): how long ahead of a change it alerts, from the reminder time choices. Save
 * schedules the reminder anew with them.
 */
class AlertSettingsScreen : BaseScreenFragment() {
    lateinit var viewModel: PushAlertViewModel
    private var changeButton: Button? = null
    private var leaveButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scopeName = arguments?.getString(PushSubscribeScreen.KEY_SCOPE_NAME) ?: throw IllegalArgumentException("viewmodelscope needs to be provided")
        viewModel = requireActivity().viewModelProviderFor(this, scopeName)[PushAlertViewModel::class.java]
        setTitle(R.string.haf_push_alert_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_alert_settings, container, false)
        val alert = viewModel.alert.value
        view.findViewById<TextView>(R.id.text_alert_route).text = alert?.let {
            getString(R.string.haf_push_route, it.connection.origin.location.name, it.connection.destination.location.name)
        }
        changeButton = view.findViewById<Button>(R.id.btn_alert_change_time).apply { setOnClickListener(ConnectionActionListener(1, this@AlertSettingsScreen)) }
        // How long ahead of getting off at the destination it alerts (ReminderTimeDialog's leave time choice).
        leaveButton = view.findViewById<Button>(R.id.btn_alert_leave_time).apply { setOnClickListener(ActionClickListener(3, this@AlertSettingsScreen)) }
        viewModel.alert.observe(viewLifecycleOwner) { showChangeTime(it) }
        view.findViewById<View>(R.id.btn_alert_save).setOnClickListener {
            viewModel.save(requireContext())
            getNavController().goBack()
        }
        return view
    }

    private fun showChangeTime(alert: ReminderSettings?) {
        val minutes = alert?.takeIf { it.changeAlert }?.leaveMinutes ?: 0
        changeButton?.text = getString(R.string.haf_push_reminder_change_time, minutesText(requireContext(), minutes))
        val leaveMinutes = alert?.takeIf { it.checkOutAlert }?.checkOutMinutes ?: 0
        leaveButton?.text = getString(R.string.haf_push_reminder_leave_time, minutesText(requireContext(), leaveMinutes))
    }

    /** Lists the minutes of [minutesArray] under [title]; [listener] gets the index picked. */
    fun showTimeChoiceDialog(minutesArray: Int, title: Int, listener: DialogInterface.OnClickListener) {
        val texts = resources.getIntArray(minutesArray).map { minutesText(requireContext(), it) }.toTypedArray()
        AlertDialog.Builder(requireContext()).setTitle(title).setItems(texts, listener).show()
    }

    companion object {
        fun minutesText(context: Context, minutes: Int): String =
            if (minutes > 0) context.getString(R.string.haf_push_reminder_minutes, minutes) else context.getString(R.string.haf_push_reminder_off)
    }
}

/** A change time picked: the reminder alerts that many minutes ahead of leaving at a change, none for 0. */
class ReminderTimeChangeListener(private val fragment: AlertSettingsScreen) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.setChangeMinutes(fragment.resources.getIntArray(R.array.haf_push_reminder_time_change_minutes)[which])
    }
}

/** A leave time picked: the reminder alerts that many minutes ahead of getting off at the destination, none for 0. */
class LeaveReminderTimeListener(private val fragment: AlertSettingsScreen) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.setLeaveMinutes(fragment.resources.getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which])
    }
}

/** The reminder that the alert settings edit. */
class PushAlertViewModel : ViewModel() {
    val alert = MutableLiveData<ReminderSettings?>()
    var isNew = false
        private set

    fun setAlert(alert: ReminderSettings, isNew: Boolean) {
        this.alert.value = alert
        this.isNew = isNew
    }

    // As ReminderSettings.fromResources keeps it: the change alert's minutes are the ones ahead of leaving.
    fun setChangeMinutes(minutes: Int) {
        val edited = alert.value ?: return
        edited.changeAlert = minutes > 0
        edited.leaveMinutes = minutes
        alert.value = edited
    }

    // As ReminderSettings.fromResources keeps it: the minutes ahead of leaving are the check-out's.
    fun setLeaveMinutes(minutes: Int) {
        val edited = alert.value ?: return
        edited.checkOutAlert = minutes > 0
        edited.checkOutMinutes = minutes
        alert.value = edited
    }

    fun save(context: Context) {
        alert.value?.let { ConnectionAlertManager.getInstance(context).scheduleAlert(it, true, false) }
    }
}
