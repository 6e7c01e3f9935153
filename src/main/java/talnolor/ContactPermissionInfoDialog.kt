/*
 * Shows a bottom sheet that explains contact access and then either lets the user go on to the
 * system request or sends them to the settings. onCreateView inflates the layout, keeps its two
 * view groups and wires each button: both close controls dismiss the sheet, continue receives the
 * dialog itself, and settings gets its own listener. onViewCreated then checks the stored
 * permission state in a coroutine and swaps the groups. ContactPermissionCollector runs the
 * request by handing the launcher and a contacts handler to PermissionRequestFlow.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.launch

class ContactPermissionInfoDialog : BottomSheetDialogFragment() {
    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed; the Activity Result API needs this before the fragment is created. Results go
     * to PermissionResultHandler, which is given this dialog.
     */
    val permissionLauncher = registerForActivityResult(RequestPermissionsContract(), PermissionResultHandler(this))

    /**
     * Nullable because they are set only in onCreateView; the coroutine in onViewCreated reaches
     * them through safe calls.
     */
    var allowAccessGroup: Group? = null
    var accessSettingsGroup: Group? = null

    override fun getTheme(): Int {
        return R.style.HaConTheme_BottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.haf_view_contact_permission_learn_more, container, false)
        this.allowAccessGroup = view.findViewById(R.id.group_contact_permission_allow_access)
        this.accessSettingsGroup = view.findViewById(R.id.group_contact_permission_access_settings)

        // This close icon and the close button further down both use DialogDismissListener, so
        // both dismiss the sheet in the same way.
        view.findViewById<ImageButton>(R.id.button_close_contact_permission_infos)?.setOnClickListener(DialogDismissListener(this))

        val continueButton = view.findViewById<Button>(R.id.button_contact_permission_continue)
        continueButton?.setOnClickListener(ContinueClickListener(this))

        val settingsButton = view.findViewById<Button>(R.id.button_contact_permission_settings)
        settingsButton?.setOnClickListener(PermissionSettingsClickListener())

        val closeButton = view.findViewById<Button>(R.id.button_contact_permission_close)
        closeButton?.setOnClickListener(DialogDismissListener(this))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The show listener gets the inflated view as well as the dialog; it is attached after
        // onCreateView, so the view already exists.
        dialog?.setOnShowListener(DialogShowListener(this, view))
        // A permission denied before is not asked for again: the settings are offered at once.
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine runs in the view lifecycle scope, so it is cancelled with the view; if
            // shouldAsk returns true, the allow-access group stays as it was inflated.
            if (!shouldAsk(PermissionStore(requireContext()), Permission.CONTACTS)) {
                allowAccessGroup?.let { ViewUtils.setVisible(it, false) }
                accessSettingsGroup?.let { ViewUtils.setVisible(it, true) }
            }
        }
    }

    /**
     * collect calls requireContext, which throws if the dialog is not attached when it runs.
     */
    class ContactPermissionCollector(val it: ContactPermissionInfoDialog) {
        suspend fun collect() {
            PermissionRequestFlow(
                it.permissionLauncher,
                ContactsPermissionHandler(it.requireContext()),
                null,
                PermissionErrorHandler()
            ).show(it)
        }
    }

    companion object {
        public const val FLAG_NONE = 0

    }
}
