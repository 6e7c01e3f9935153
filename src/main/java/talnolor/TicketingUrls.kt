/*
 * Ticketing web helpers: URL building, JSON quoting, a web shop check and a leave dialog, all
 * reading MainConfig.instance at call time.
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

fun buildTicketingUrl(context: Context, url: String): String {
    val rawUrl = MainConfig.instance.getPref("spf_url_override_url")
    // The override is used only when enabled and its URL is non-empty; otherwise
    // TICKETING_BASE_URL is used.
    val baseUrl = (if (MainConfig.instance.isEnabled("spf_url_override_enable") && !rawUrl.isNullOrEmpty()) rawUrl else null) ?: MainConfig.instance.getString("TICKETING_BASE_URL", "")!!
    // Every placeholder occurrence is replaced, and a url without one passes through unchanged.
    val resolvedUrl = url.replace("<TICKETING_BASE_URL>", baseUrl)
    val builder = Uri.parse(resolvedUrl).buildUpon()
    val params = listOf<Pair<String, String?>>(
        "appType" to "android",
        "lang" to UrlUtils.replaceSystemParams(context, "<LANG2>"),
        "appVersion" to ((try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 128)
            packageInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package gives null, which becomes an empty appVersion and is then dropped.
            null
        }) ?: ""),
        "clientId" to MainConfig.instance.getString("TICKETING_CLIENT_ID", "")
    ).associate { (key, value) -> key to value!! }.filterValues { it.isNotEmpty() }
    // Empty values were filtered out, so, for example, an unset client id adds no clientId
    // parameter; the rest are appended in list order.
    params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
    return builder.build().toString()
}

/**
 * Non-null values become a quoted, escaped JSON string of their toString(), so 42 gives "42"; null
 * gives the bare literal null.
 */
fun Any?.toJsonString(): String = if (this != null) {
    Json.encodeToString(JsonPrimitive.serializer(), JsonPrimitive(toString()))
} else "null"

val isTicketWebShopAvailable: Boolean
    get() = UrlUtils.replaceSystemParams(MainConfig.instance.context, MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", "")).isNotEmpty()

fun showLeaveDialog(context: Context, url: String?, dialogClickListener: DialogInterface.OnClickListener) {
    // The url becomes the title; the negative button has no listener, so only the positive choice
    // reaches dialogClickListener.
    val builder = AlertDialog.Builder(context)
    builder.setTitle(url)
    builder.setMessage(context.getString(R.string.haf_ticket_leave_dialog_question))
    builder.setPositiveButton(context.getString(R.string.haf_yes), dialogClickListener)
    builder.setNegativeButton(context.getString(R.string.haf_no), null)
    builder.setCancelable(true)
    builder.show()
}
