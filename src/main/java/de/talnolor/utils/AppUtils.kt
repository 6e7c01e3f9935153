/*
 * Small platform helpers used across the app: running work on the main thread, reading build and
 * settings values, checking permissions and connectivity, and handing intents to other apps. Work
 * off the main thread goes through one lazily created handler on the main looper. Every intent
 * launch passes through the private startActivity, which turns a missing target app into false
 * rather than an exception, so callers such as openPlayStoreForApp can fall back on that result.
 */
package de.talnolor.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import de.talnolor.app.MainConfig
import java.util.Locale
import java.util.concurrent.FutureTask

object AppUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun isUiThread() = Looper.myLooper() == Looper.getMainLooper()

    /** Runs at once when already on the UI thread, else posts to it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isUiThread()) runnable.run() else mainHandler.post(runnable)
    }

    /** Like runOnUiThread, but returns only after the runnable has run; its exception is rethrown. */
    @JvmStatic
    fun runOnUiThreadAndWait(runnable: Runnable) {
        // On the main thread the runnable runs directly, because posting it and then waiting there
        // would block forever: the queue could not run it while get waits.
        if (isUiThread()) {
            runnable.run()
            return
        }
        // FutureTask lets the caller block in get until the main thread has run the runnable; the
        // Unit result is only a placeholder.
        val task = FutureTask(runnable, Unit)
        mainHandler.post(task)
        try {
            task.get()
        } catch (e: java.util.concurrent.ExecutionException) {
            // The runnable's own exception goes up rather than the wrapper; without a cause the
            // ExecutionException itself is thrown.
            throw e.cause ?: e
        }
    }

    /** Debug builds are marked debuggable in their manifest. */
    @JvmStatic
    fun isDebug(): Boolean {
        // Without a MainConfig instance there is no context to read flags from, so the build
        // counts as not debuggable.
        val context = MainConfig.instance?.context ?: return false
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /** The HCI interface version the app's requests are written for, from the settings. */
    @JvmStatic
    fun getHciVersion(): String = MainConfig.instance.getString("HCI_VERSION", "")

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun openSystemPermissionSettingsForApp(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // A context that is not an activity has no task to start into, so the settings screen gets
        // a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(context, intent)
    }

    /** Opens the URL in another app; false when no app takes it. */
    @JvmStatic
    @JvmOverloads
    fun viewUrl(context: Context, url: String?, flags: Int = 0): Boolean {
        // A null or empty URL gives false before any intent is made, the same result as when no
        // app handles it.
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(flags)
        return startActivity(context, intent)
    }

    @JvmStatic
    fun sendSMS(context: Context, message: String?, phoneNumber: String?): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber ?: "")))
            .putExtra("sms_body", message)
        return startActivity(context, intent)
    }

    @JvmStatic
    fun sendMessage(context: Context, subject: String?, text: String?): Boolean {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        return startActivity(context, Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun isPlayStoreAvailable(context: Context): Boolean = try {
        // Package info is read only to learn whether the store package is installed; a missing
        // package throws NameNotFoundException.
        context.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the app's store page; [storeApp] tries the store app first, then the web page. */
    @JvmStatic
    fun openPlayStoreForApp(activity: Activity, packageName: String, storeApp: Boolean) {
        // With storeApp false, or when no app handles the market URI, the store's web page opens
        // instead.
        if (storeApp && startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
            return
        }
        viewUrl(activity, "https://play.google.com/store/apps/details?id=$packageName")
    }

    @JvmStatic
    fun isDeviceOnline(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The first configured locale decides; the default locale applies only when none is
     * configured.
     */
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(
            context.resources.configuration.locales[0] ?: Locale.getDefault()
        ) == ViewCompat.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        val manager = context.getSystemService(InputMethodManager::class.java) ?: return
        view?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        view.context.getSystemService(InputMethodManager::class.java)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The resource a theme attribute points at, 0 when the theme does not set it. */
    @JvmStatic
    fun obtainResourceIdFromAttribute(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        // The true argument follows references, so an attribute pointing at another attribute
        // resolves to the final resource.
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    /** Voice input for the given language model, e.g. "web_search". */
    @JvmStatic
    fun getSpeechIntent(languageModel: String): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel)

    /**
     * Only a missing target app gives false; other exceptions from the launch still propagate.
     */
    private fun startActivity(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
