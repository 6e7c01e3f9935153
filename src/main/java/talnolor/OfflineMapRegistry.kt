package talnolor

import android.content.Context
import de.talnolor.maps.pojo.OfflineSupport
import java.io.File

/** The map modes with offline tiles, by mode id, and where their downloaded tiles lie. */
class OfflineMapRegistry private constructor() {
    val offlineSupports = HashMap<String, OfflineSupport>()

    /** A file URL template of the mode's downloaded tiles, or null when they are not there (yet). */
    fun getOfflineUrl(context: Context, modeId: String): String? {
        val support = offlineSupports[modeId] ?: return null
        val dir = File(context.getExternalFilesDir("tiles"), support.basePackage)
        return if (dir.isDirectory) dir.toURI().toString() + "\$(z)/\$(x)/\$(y).png" else null
    }

    companion object {
        private val instance = OfflineMapRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
