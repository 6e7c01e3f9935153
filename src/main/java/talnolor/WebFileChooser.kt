/*
 * Handles a web view's file chooser request through two activity result launchers. showFileChooser
 * stores the web view, callback and params in public fields, and both result callbacks receive
 * this object so they can read them. If capture is enabled and every accepted type starts with
 * image, it requests the camera permission; otherwise it launches the file chooser directly.
 */
package talnolor

import android.Manifest
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

class WebFileChooser(activityResultCaller: ActivityResultCaller) {

    /**
     * Both launchers are registered at construction, so this object must be built before the
     * caller reaches STARTED; registering later throws IllegalStateException.
     */
    val fileChooserLauncher =
        activityResultCaller.registerForActivityResult(
            FileChooserContract(),
            FileChooserCallback(this)
        )
    val permissionLauncher =
        activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this)
        )

    var webView: WebView? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserParams: WebChromeClient.FileChooserParams? = null

    fun showFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        this.webView = webView
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams

        // all is true for an empty accept list, so capture with no accept types takes the camera
        // path. The match is case-sensitive: image/png matches, but Image/png does not.
        val isImageCapture =
            fileChooserParams.isCaptureEnabled && fileChooserParams.acceptTypes.all {
                it.startsWith("image", false)
            }

        if (isImageCapture) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        } else {
            fileChooserLauncher.launch(fileChooserParams)
        }
    }
}
