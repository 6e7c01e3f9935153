package talnolor

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

/** The height profile page opens no windows of its own inside the row. */
class HeightProfileChromeClient : WebChromeClient() {
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean = false
}
