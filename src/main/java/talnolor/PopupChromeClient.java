package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands new-window requests to WebPopupHelper, passing along whether a user gesture started them.
 */
public final class PopupChromeClient extends WebChromeClient {
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return WebPopupHelper.openPopup(webView, new PopupClient(), isUserGesture, message);
    }
}
