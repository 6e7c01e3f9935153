package talnolor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.CurrentPositionResolver
import kotlinx.coroutines.launch

/**
 * Does what the favorite dialog's buttons ask for: choosing the location (from the location search
 * or a contact's address), the preferred stations and the icon, and adding, saving or deleting the
 * favorite. [resultHost] receives the results of the screens it opens.
 */
class FavoriteLocationPresenter(
    override val context: Context,
    val permissionLauncher: ActivityResultLauncher<Array<String>>,
    override val viewModel: FavoriteLocationViewModel,
    private val searchProvider: LocationSearchResult,
    private val iconSelector: IconSelector,
    private val resultHost: Fragment,
) : FavoriteLocationActions {
    // The dialog's hooks (both dismiss it); adding, saving and deleting close it through the view
    // model's dismissEvent, and a cancelled search leaves it open.
    var onResult: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onAdd: (() -> Unit)? = null
    var onSave: (() -> Unit)? = null
    var onDelete: (() -> Unit)? = null
    // Runs after each location that the user picked
    var onDone: (() -> Unit)? = null

    /** Finds the device's position where the current position was picked. */
    var currentLocationResolver: CurrentPositionResolver? = null

    // Registered now, while the result host is not yet added (registering later is not allowed).
    private val contactPicker = resultHost.registerForActivityResult(ActivityResultContracts.PickContact(), CallbackAdapter2(::importContact))

    fun start() {
        onAdd = viewModel::onActionClicked
        onSave = viewModel::onActionClicked
        onDelete = {
            resultHost.lifecycleScope.launch {
                if (isConfirmed(context.getString(R.string.haf_favorite_delete_question), R.string.haf_delete, R.string.haf_cancel)) {
                    viewModel.delete()
                }
            }
        }
        iconSelector.setCallback(object : IconSelector.IconCallback {
            // A favorite keeps an icon of the app's by its name; initials and photos leave it as it is
            override fun onIconLoaded(icon: IconSelector.IconWrapper) {
                icon.iconKey?.let { viewModel.iconName.value = it }
            }

            override fun onLoadFailed() {}

            // The picker reports every finished selection so, after the chosen icon: the icon stays
            override fun onCleared() {}
        })
    }

    /** Closes the dialog, after asking when the favorite was changed. */
    fun cancel() {
        resultHost.lifecycleScope.launch { askAndCancelJob() }
    }

    // Opens the search from the result host, which is attached only after start() (see the dialog).
    fun selectLocation() {
        searchProvider.search(resultHost, "FavoriteLocationDialog.location") { LocationCallbackAdapter(this).onLocationSelected(it, -1) }
    }

    /** Index [index] of the preferred stations; the index past the last one adds a station. */
    fun selectPreferredStation(index: Int) {
        searchProvider.search(resultHost, "FavoriteLocationDialog.preferredStation") { LocationCallbackAdapter(this).onLocationSelected(it, index) }
    }

    /** The icon's button [view] was tapped: the icon selector opens from it. */
    fun handleClick(view: View) {
        iconSelector.selectIcon(context, view, null, viewModel.iconName.value, viewModel.personalName.value)
    }

    fun selectFromContacts() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactPicker.launch(null)
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.READ_CONTACTS))
        }
    }

    fun handlePermission(result: Map<String, Boolean>) {
        currentLocationResolver?.onPermissionStateChange(result)
        if (result[Manifest.permission.READ_CONTACTS] == true) {
            contactPicker.launch(null)
        }
    }

    /** The contact's first postal address becomes the location, to be matched when it is used. */
    private fun importContact(contact: Uri) {
        context.contentResolver.query(
            StructuredPostal.CONTENT_URI, arrayOf(StructuredPostal.FORMATTED_ADDRESS),
            "${StructuredPostal.CONTACT_ID} = ?", arrayOf(contact.lastPathSegment), null
        )?.use {
            if (it.moveToFirst()) {
                viewModel.setLocation(Location(name = it.getString(0), type = 2, isToRefine = true))
            }
        }
    }
}
