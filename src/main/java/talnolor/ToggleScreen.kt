package talnolor

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.utils.livedata.BindingUtils

/**
 * The settings' usage statistics (where the app has the tracking session, MAR_SESSION_ENABLED):
 * one switch that turns the session on or off, as the start's question (ModalDialog) left it.
 */
class ToggleScreen : BaseScreenFragment() {

    /** The session's state; [setEnabled] turns it on or off. */
    class SessionModel(application: Application) : AndroidViewModel(application) {
        val enabled = MutableLiveData(MARSession.isEnabled(application))

        fun setEnabled(enabled: Boolean) {
            try {
                if (!MARSession.initialized) MARSession.init(getApplication())
                MARSession.setEnabled(enabled)
            } catch (e: MARSessionException) {
                // The switch shows the session as it stays.
                this.enabled.value = MARSession.isEnabled(getApplication())
            }
        }
    }

    lateinit var viewModel: SessionModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_tracking_consent_title)
        viewModel = ViewModelProvider(this)[SessionModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_settings, container, false)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val switch = SwitchCompat(requireContext()).apply {
            setText(R.string.haf_tracking_consent_text)
            setPadding(padding, padding, padding, padding)
        }
        BindingUtils.bindCompoundButton(switch, this, viewModel.enabled, ViewModelBooleanAction(this))
        view.findViewById<LinearLayout>(R.id.settings_entries).addView(switch)
        return view
    }
}
