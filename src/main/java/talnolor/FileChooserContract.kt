package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract

/** Picks files for a page's file input, as the page's chooser parameters ask. */
class FileChooserContract : ActivityResultContract<WebChromeClient.FileChooserParams, Array<Uri>?>() {
    override fun createIntent(context: Context, input: WebChromeClient.FileChooserParams): Intent = input.createIntent()

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? =
        WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
}
