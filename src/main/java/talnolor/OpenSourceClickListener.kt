/*
 * Turns a dialog item choice into a crop image source and hands it to the callback.
 */
package talnolor

import android.content.DialogInterface
import com.canhub.cropper.CropImageActivity

class OpenSourceClickListener(
    val openSource: (CropImageActivity.Source) -> Unit,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only index 0 selects CAMERA; every other value, negative button constants included,
        // selects GALLERY.
        openSource.invoke(if (which == 0) CropImageActivity.Source.CAMERA else CropImageActivity.Source.GALLERY)
    }
}
