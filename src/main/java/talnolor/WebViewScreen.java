/*
 * Fragment screen that shows one page in a WebView, set up from its argument bundle. onAttach
 * registers a back handler and binds a service, which onDetach unbinds; onCreate reads the
 * arguments and builds a chrome client whose callback drives the progress bar; onCreateView
 * inflates the WebView once and reuses it afterwards. The page loads on the first onResume through
 * loadUrl, which stores the post data and POST flag so a refresh can replay them. After a POST,
 * pendingLoad stops back presses from stepping through the WebView's history and makes refresh
 * re-send the POST.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.extension.WebViewExtensionsKt;

import java.io.Serializable;
import java.util.Map;

public class WebViewScreen extends BaseScreenFragment {
    private static final String EXTRA_PREFIX = "de.talnolor.framework.WebViewScreen.";
    private static final String TITLE = EXTRA_PREFIX + "TITLE";
    private static final String URL = EXTRA_PREFIX + "URL";
    private static final String CALL_EXTERNAL_BROWSER = EXTRA_PREFIX + "CALL_EXTERNAL_BROWSER";
    private static final String SHOW_REFRESH_BUTTON = EXTRA_PREFIX + "SHOW_REFRESH_BUTTON";
    public static final String EXTRA_ENABLE_DARK_MODE = "de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE";
    public static final String EXTRA_TRACKING_KEY = "de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY";
    public static final String EXTRA_JS_INTERFACE = EXTRA_PREFIX + "EXTRA_JS_INTERFACE";
    public static final String DOMAIN_URLS = EXTRA_PREFIX + "DOMAIN_URLS";

    public String url;
    public boolean callExternalBrowser;
    public boolean darkMode;
    public String postData;
    public boolean usePost;
    public WebView webView;
    /**
     * Makes onResume load the page once per fragment instance, not on every return to the screen.
     */
    public boolean firstResume = true;
    public String trackingKey = null;
    public View rootView;
    public ProgressBar progressBar;
    /**
     * Set when a POST is sent; within this class only reloadPage clears it.
     */
    public boolean pendingLoad;
    public boolean pageLoaded = false;
    public JsInterfaceBase jsInterface;
    public ExternalBrowserChromeClient chromeClient;
    public String[] domainUrls;
    public final ServiceBinder serviceBinder = new ServiceBinder();
    /**
     * Extra request headers, used only for a GET load and only when non-empty.
     */
    public Map<String, String> headers;

    @Override
    public boolean hasInternalBackStates() {
        // Must agree with goBackIfPossible: both need history and no pending POST.
        return webView.canGoBack() && !pendingLoad;
    }

    public boolean goBackIfPossible() {
        if (webView.canGoBack() && !pendingLoad) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @MainThread
    public void reloadPage() {
        // With a POST pending, the stored request goes out again through loadUrl, which sets
        // pendingLoad back to true when it posts.
        if (pendingLoad) {
            pendingLoad = false;
            loadUrl(postData, usePost);
        } else {
            webView.reload();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // goBackIfPossible returns true when it used the back press inside the WebView.
        registerBackHandler(this::goBackIfPossible);

        // Paired with the unbindService call in onDetach.
        serviceBinder.bind(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = requireArguments();
        url = arguments.getString(URL);
        callExternalBrowser = arguments.getBoolean(CALL_EXTERNAL_BROWSER);
        darkMode = arguments.getBoolean(EXTRA_ENABLE_DARK_MODE);
        trackingKey = arguments.getString(EXTRA_TRACKING_KEY);
        domainUrls = arguments.getStringArray(DOMAIN_URLS);
        postData = arguments.getString("de.talnolor.framework.WebViewScreen.POST_DATA");
        // The HEADERS extra must be a Map or absent; the unchecked cast does not check the key and
        // value types.
        headers = (Map<String, String>) arguments.getSerializable("de.talnolor.framework.WebViewScreen.HEADERS");
        Serializable serializable = arguments.getSerializable(EXTRA_JS_INTERFACE);
        // A missing extra, or one that is not a JsInterfaceBase, leaves jsInterface null, so no
        // script interface is added.
        if (serializable instanceof JsInterfaceBase) {
            jsInterface = (JsInterfaceBase) serializable;
        }

        setTitle(arguments.getString(TITLE));
        optionsMenuEnabled = true;

        if (arguments.getBoolean(SHOW_REFRESH_BUTTON)) {
            addMenuAction(new RefreshMenuAction(0, this::reloadPage));
        }

        // Progress 100 hides the bar and any other value shows it; the callback uses progressBar,
        // which onCreateView assigns.
        ExternalBrowserChromeClient.Callback callback = progress -> {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);

            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        chromeClient = new ExternalBrowserChromeClient(this, serviceBinder, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view;
        // rootView is kept when the view is re-created, so the WebView and its loaded page
        // survive; a reused view must first leave its old parent, because Android does not let a
        // view be added to a second parent.
        if (rootView == null) {
            view = rootView = inflater.inflate(R.layout.haf_screen_webview, container, false);
            webView = rootView.findViewById(R.id.webview);
            progressBar = rootView.findViewById(R.id.progress_webview);

            if (AppUtils.isDebug()) {
                // This switch is static and applies to every WebView in the process.
                WebView.setWebContentsDebuggingEnabled(true);
            }

            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            if (darkMode) {
                WebViewExtensionsKt.setupDarkmode(webView);
            }

            if (MainConfig.instance.getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false)) {
                webView.clearCache(true);
            }

            webView.setWebChromeClient(chromeClient);

            webView.setWebViewClient(new WebViewScreenClient(this, requireContext(), callExternalBrowser, url, domainUrls));

            if (jsInterface != null) {
                // Page scripts reach jsInterface under the name WebViewInterface.
                webView.addJavascriptInterface(jsInterface, "WebViewInterface");
            }
        } else {
            view = rootView;

            // view is already inflated and may still be attached to a parent
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        requireContext().unbindService(serviceBinder.connection);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (trackingKey != null) {
            // Tracking runs on every resume, before the first-resume check.
            Webbug.trackScreen(requireActivity(), trackingKey);
        }

        if (!firstResume) {
            return;
        }

        firstResume = false;

        // On the first resume usePost is false unless an earlier loadUrl call stored its arguments
        // and returned because no view existed yet.
        loadUrl(postData, usePost);
    }

    /**
     * checkUrlOverride hands URL override decisions here; subclasses can override this, and the
     * version here returns false.
     */
    public boolean handleUrlOverride(String url) {
        return false;
    }

    public boolean checkUrlOverride(String url) {
        return handleUrlOverride(url);
    }

    public final void loadUrl(String postData, boolean usePost) {
        // Stored before the view check, so a later first resume or refresh replays the same
        // request.
        this.postData = postData;
        this.usePost = usePost;

        if (rootView == null) {
            // view is not created yet
            return;
        }

        AppUtils.runOnUiThreadAndWait(() -> {
            // A POST is used only when there is post data and usePost is set; post data without
            // the flag still leads to a GET.
            if (postData != null && usePost) {
                pendingLoad = true;

                // getBytes() encodes with the platform's default charset; the target is always the
                // url field read from the arguments.
                webView.postUrl(url, postData.getBytes());
            } else if (headers != null && headers.size() > 0) {
                // Non-empty headers go with a GET and are not sent with a POST.
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        });
    }
}
