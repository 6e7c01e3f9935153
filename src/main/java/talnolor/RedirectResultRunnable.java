/*
 * Calls the page's redirectResult JavaScript function in the web shop's WebView, passing the
 * boolean and the map turned into a JSON argument.
 */
package talnolor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RedirectResultRunnable implements Runnable {
    public final WebShopScreen host;
    public final Map data;
    public final boolean requestId;

    public RedirectResultRunnable(WebShopScreen host, HashMap map, boolean requestId) {
        this.host = host;
        this.data = map;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        WebShopScreen host = this.host;
        Map data = this.data;
        // A null map stays null and is handed to toJsArgument as such.
        JSONObject jsonData = null;
        if (data != null) {
            int tag = WebShopScreen.INIT_FLAG;
            host.getClass();
            jsonData = new JSONObject(data);
        }
        String envelope = ConnectivityCheck.toJsArgument(jsonData);
        // For requestId true, the loaded URL starts with javascript:redirectResult(true, followed
        // by the converted argument and a closing parenthesis.
        host.webView.loadUrl("javascript:redirectResult(" + requestId + ", " + envelope + ")");
    }
}
