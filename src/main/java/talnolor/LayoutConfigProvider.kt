package talnolor

import android.content.Context

/**
 * The configured info layouts (which texts of a board's data show in which place). This app ships
 * no layout configuration, so no place has a layout.
 */
class LayoutConfigProvider private constructor(private val context: Context) {

    fun getLayout(name: String): InfoLayout? = null

    /** The texts of one place, each a key into the data it is shown for. */
    class InfoLayout(val name: String, val keys: List<String>)

    companion object {
        @Volatile
        private var instance: LayoutConfigProvider? = null

        @JvmStatic
        fun getInstance(context: Context): LayoutConfigProvider =
            instance ?: synchronized(this) { instance ?: LayoutConfigProvider(context.applicationContext).also { instance = it } }
    }
}
