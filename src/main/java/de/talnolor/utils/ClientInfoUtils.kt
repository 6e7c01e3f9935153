package de.talnolor.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import talnolor.ClientCode
import talnolor.ClientInfo
import talnolor.ClientInfoSettings

/** The server's message about this app (an outdated version, a notice) that came with its last answer. */
object ClientInfoUtils {
    @Volatile
    @JvmStatic
    var lastClientInfo: ClientInfo? = null

    /** Shows the message once, unless it only says OK. */
    @JvmStatic
    fun evaluateServersideClientInfo(activity: Activity, consent: ClientInfoSettings.Consent) {
        val info = lastClientInfo ?: return
        lastClientInfo = null
        if (info.code == ClientCode.OK || info.msg.isNullOrEmpty()) return
        AlertDialog.Builder(activity).setMessage(info.msg).setPositiveButton(android.R.string.ok, null).show()
    }
}
