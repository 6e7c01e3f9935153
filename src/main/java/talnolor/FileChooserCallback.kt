package talnolor

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

/** Hands the picked files (null when cancelled) to the page that asked for them. */
class FileChooserCallback(private val chooser: WebFileChooser) : ActivityResultCallback<Array<Uri>?> {
    override fun onActivityResult(result: Array<Uri>?) {
        chooser.filePathCallback?.onReceiveValue(result)
        chooser.filePathCallback = null
    }
}
