package talnolor

import androidx.activity.result.ActivityResultCallback

/**
 * Goes on after a permission request of [host]: the file chooser opens whether the camera was
 * granted or not (without it the page gets no camera capture).
 */
class PermissionResultCallback(private val host: Any) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        when (host) {
            is WebFileChooser -> host.fileChooserParams?.let { host.fileChooserLauncher.launch(it) }
            // the own push channel is registered whether notices were granted or not (they can be later)
            is PushChannelsFragment2 -> saveOwnChannel(host)
            is PushFragment -> subscribeInterval(host, result)
        }
    }
}
