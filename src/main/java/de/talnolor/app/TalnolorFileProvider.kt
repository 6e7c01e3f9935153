package de.talnolor.app

import android.content.Context
import androidx.core.content.FileProvider

/** Shares the app's files (e.g. request logs) with other apps. */
class TalnolorFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
    }
}
