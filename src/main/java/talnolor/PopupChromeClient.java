package talnolor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands new-window requests to ExternalWindowHandler (the browser), passing along whether a user
 * gesture started them.
 */
public final class PopupChromeClient extends WebChromeClient {
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return ExternalWindowHandler.onCreateWindow(webView, new ServiceBinder(), isUserGesture, message);
    }
}
