/*
 * Handles the icon picker's popup menu. Each known item opens an icon or initials screen, or
 * starts camera or gallery cropping, and then the chosen type is logged when a request key is
 * given. The picker callback's onLoadFailed runs first for every click, including unknown items.
 */
package talnolor

import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import de.talnolor.common.R
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.tracking.Webbug
import de.talnolor.utils.IconPickerImplementation
import talnolor.IconSelector.IconWrapper

class TakeMeThereMenuListener(
    private val iconPicker: IconPickerImplementation,
    private val iconWrapper: IconWrapper?,
    private val initialsSource: String?,
    private val requestKey: String?,
) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        iconPicker.callback?.onLoadFailed()

        val trackingType: String
        when (item.itemId) {
            R.id.menu_takemethere_icon -> {
                val iconKey = iconWrapper?.iconKey
                TakeMeThereIconFragment().apply {
                    arguments = Bundle().apply {
                        // Arguments are added only for values that are present, so a missing icon
                        // key or request key simply leaves that entry out of the bundle.
                        iconKey?.let {
                            putString("TakeMeThereIconSelectionScreen.icon", it)
                        }
                        iconPicker.iconRequestKey?.let {
                            putString("TakeMeThereIconSelectionScreen.requestKey", it)
                        }
                    }
                }.also {
                    // Both editing screens are shown through the picker's navigation handler with
                    // the same code, 7.
                    iconPicker.navigationHandler.show(it, 7)
                }
                trackingType = "icon"
            }

            R.id.menu_takemethere_initials -> {
                // Initials come from the wrapper, or else are derived from the source text. When
                // both are null, no initials argument is passed.
                val initials = iconWrapper?.initials ?: initialsSource?.let {
                    SmartLocationResourceProvider.makeInitials(it)
                }
                TakeMeThereInitialsFragment().apply {
                    arguments = Bundle().apply {
                        initials?.let {
                            putString("TakeMeThereInitialsEditScreen.initials", it)
                        }
                        iconPicker.initialsRequestKey?.let {
                            putString("TakeMeThereInitialsEditScreen.requestKey", it)
                        }
                    }
                }.also {
                    iconPicker.navigationHandler.show(it, 7)
                }
                trackingType = "initials"
            }

            R.id.menu_takemethere_camera -> {
                iconPicker.imageCropper.checkCameraPermissionTakePhotoAndCrop()
                trackingType = "camera"
            }

            R.id.menu_takemethere_gallery -> {
                iconPicker.imageCropper.chooseGalleryPhotoAndCrop()
                trackingType = "album"
            }

            else -> {
                // Returning false leaves the click unconsumed and skips tracking.
                return false
            }
        }

        // trackingType is always assigned by this point, because the only branch that leaves it
        // unset has already returned.
        requestKey?.let { Webbug.trackEvent(it, Webbug.Parameter("type", trackingType)) }

        return true
    }
}
