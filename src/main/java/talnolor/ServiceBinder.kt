package talnolor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder

/**
 * Keeps the browser's tab service bound while a web screen is shown, so that pages opened from it
 * start quickly in a browser tab. The screen unbinds [connection] when it leaves.
 */
class ServiceBinder : ExternalBrowserManager {
    var service: IBinder? = null
        private set

    @JvmField
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** The same connection under the name that TicketScreen uses. */
    val serviceConnection: ServiceConnection
        get() = connection

    /** Binds the tab service of the default browser; without a browser nothing is bound. */
    fun bind(context: Context) {
        val browser = context.packageManager
            .resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName ?: return
        context.bindService(Intent(ACTION_TAB_SERVICE).setPackage(browser), connection, Context.BIND_AUTO_CREATE)
    }

    override fun openInBrowser(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private companion object {
        const val ACTION_TAB_SERVICE = "android.support.customtabs.action.CustomTabsService"

        // Asks the browser to show the page in a tab over the app.
        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
