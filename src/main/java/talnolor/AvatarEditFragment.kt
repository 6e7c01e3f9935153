/*
 * Shows the avatar edit screen and routes its taps to a view model and a KidsScreenHolder.
 * onAttach gets the AvatarEditViewModel through viewModelProviderFor with the key
 * "KidsAppAvatarViewModel", registers the back-press warning and sets the title. onViewCreated
 * then binds the avatar drawable and the save button, builds the holder and wires the clicks. The
 * holder exists only after onViewCreated, so permission results and imageSourceDialog rely on that
 * order.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.setEvent

open class AvatarEditFragment : BaseScreenFragment() {

    private lateinit var viewModel: AvatarEditViewModel
    private lateinit var permissionHandler: KidsScreenHolder

    /** The choice of the avatar's picture (a preset, a photo, the gallery): the holder's avatar menu. */
    val imageSourceDialog: KidsScreenHolder get() = permissionHandler
    private var attached = false

    /**
     * Created disabled, so back presses pass straight through until canSave turns true; once
     * enabled, back opens a yes/no dialog where yes navigates back and no only closes the dialog.
     */
    private val exitWarningCallback = object : BackPressCallback(false) {
        override fun handleOnBackPressed() {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.haf_kids_dialog_warning)
                setPositiveButton(R.string.haf_yes) { _, _ ->
                    getNavController().goBack()
                }
                setNegativeButton(R.string.haf_no, null)
            }.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
        viewModel = requireActivity().viewModelProviderFor(
            this,
            "KidsAppAvatarViewModel"
        ).get(AvatarEditViewModel::class.java)
        // Passing the fragment as lifecycle owner lets the dispatcher drop the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, exitWarningCallback)
        title = requireContext().getString(R.string.haf_kids_avatar_edit_screen_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.haf_screen_avatar_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val avatarIcon: ImageView? = view.findViewById(R.id.kidsapp_avatar_icon)
        val buttonSave: Button? = view.findViewById(R.id.kidsapp_avatar_save_button)
        val editIcon: ImageView? = view.findViewById(R.id.kidsapp_avatar_edit_icon)

        val avatarDrawable = viewModel.avatarDrawable
        if (avatarIcon != null) {
            BindingUtils.bindDrawable(avatarIcon, this, avatarDrawable)
        }
        bindButton(buttonSave, viewModel.canSave)
        // Keeps the exit warning in step with canSave: a savable change enables it, and false
        // disables it again.
        viewModel.canSave.observe(viewLifecycleOwner) { canSaveAvatar: Boolean ->
            exitWarningCallback.isEnabled = canSaveAvatar
        }

        // Built here rather than in onAttach, so reading permissionHandler or imageSourceDialog
        // earlier throws UninitializedPropertyAccessException.
        permissionHandler = KidsScreenHolder(requireContext(), permissionsRequest, getNavController(), viewModel, this)
        avatarIcon?.setOnClickListener { view: View ->
            permissionHandler.takeAPhoto()
        }
        editIcon?.setOnClickListener { view: View? ->
            setEvent(viewModel.action)
        }
        buttonSave?.setOnClickListener({ _: View? ->
            viewModel.saveAvatar()
            getNavController().goBack()
        })
    }

    override fun onPermissionsResult(permissionMap: Map<String, Boolean>) {
        permissionHandler.onPermissionResult(permissionMap)
    }
}
