package de.talnolor.android

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells that a universal link needs another version of the app than this one. */
class UnsupportedVersionTask(val context: Context) : Runnable {
    override fun run() {
        AlertDialog.Builder(context)
            .setMessage(R.string.haf_universallink_unsupported_version)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
