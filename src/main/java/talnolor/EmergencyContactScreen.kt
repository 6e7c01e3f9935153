package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.utils.AppUtils
import haf.EmergencyContactRepository
import haf.EmergencyContactViewModel

/**
 * Adds a contact (no ARG_CONTACT_ID) or edits the one of that id, and sends it the emergency
 * message by SMS; its icon is a cropped camera or gallery picture.
 */
class EmergencyContactScreen : BaseScreenFragment() {
    val viewModel: EmergencyContactViewModel by viewModels()

    /** Made with the screen: the cropper's result is registered before the screen starts. */
    val iconHandler = ContactIconDialog(this)

    // The picked phone entry fills in name and number; they are saved like typed ones.
    private val pickPhone = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return@registerForActivityResult
        requireContext().contentResolver.query(uri, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
            if (it.moveToFirst()) {
                requireView().findViewById<EditText>(R.id.emergency_contact_input_name).setText(it.getString(0))
                requireView().findViewById<EditText>(R.id.emergency_contact_input_phone).setText(it.getString(1))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_emergency_contact_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.haf_title_emergency_contact_detail)
        val name = view.findViewById<EditText>(R.id.emergency_contact_input_name)
        val phone = view.findViewById<EditText>(R.id.emergency_contact_input_phone)
        val message = view.findViewById<EditText>(R.id.emergency_contact_input_message)
        val repository = EmergencyContactRepository.getInstance(requireContext())
        val args = requireArguments()
        if (args.containsKey("ARG_CONTACT_ID")) {
            val uid = args.getInt("ARG_CONTACT_ID")
            repository.contactList.map { contacts -> contacts.filter { it.uid == uid } }
                .observe(viewLifecycleOwner, ChangeForwarder(0, this))
        }
        // The typed number, shown as it is dialled while it is not the stored one.
        val typedPhone = MutableLiveData<String?>()
        phone.doAfterTextChanged { typedPhone.value = it?.toString() }
        typedPhone.observe(viewLifecycleOwner, ObserverDispatcher3(0,
            EmergencyContactViewModel.ContactSection(viewModel, view.findViewById(R.id.emergency_contact_phone_formatted))))
        var filled = false
        viewModel.contactData.observe(viewLifecycleOwner) { contact ->
            // Filled once, so later list changes don't overwrite what is being typed.
            if (contact != null && !filled) {
                filled = true
                name.setText(contact.name)
                phone.setText(contact.phoneNumber)
                iconHandler.show(contact.bitmapStorageId)
            }
        }
        view.findViewById<View>(R.id.emergency_contact_icon).setOnClickListener(ContactIconClickListener(this))
        view.findViewById<View>(R.id.emergency_contact_button_from_contacts).setOnClickListener {
            // Without the contacts permission the sheet explains why it is asked for and asks.
            if (AppUtils.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)) {
                pickPhone.launch(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI))
            } else {
                ContactPermissionInfoDialog().show(childFragmentManager, "contactPermissionInfo")
            }
        }
        view.findViewById<View>(R.id.emergency_contact_button_save).setOnClickListener {
            val existing = viewModel.contact
            if (existing == null) {
                repository.insert(EmergencyContact(name = name.text.toString(), phoneNumber = phone.text.toString(),
                    bitmapStorageId = iconHandler.bitmapStorageId))
            } else {
                existing.name = name.text.toString()
                existing.phoneNumber = phone.text.toString()
                if (iconHandler.bitmapStorageId != 0) existing.bitmapStorageId = iconHandler.bitmapStorageId
                repository.update(existing)
            }
            getNavController().goBack()
        }
        view.findViewById<View>(R.id.emergency_contact_button_sms).setOnClickListener {
            // A false result means no app takes the SMS, so a dialog tells the user why.
            if (!AppUtils.sendSMS(requireContext(), message.text.toString(), phone.text.toString())) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.haf_emergency_not_possible)
                    .setMessage(R.string.haf_emergency_no_sms_app)
                    .setPositiveButton(R.string.haf_ok, null)
                    .show()
            }
        }
    }

    override fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        // The contacts sheet asks for its own permission; the camera is the icon's.
        if (Manifest.permission.CAMERA in permissionResult) CameraPermissionCallback(iconHandler.photoHelper, iconHandler).onResult(permissionResult)
    }
}
