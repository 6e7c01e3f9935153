package de.talnolor.app

/**
 * Which features the app offers. In simple mode the screens show only their main content, e.g.
 * the location search only its first result list.
 */
class AppFeatures private constructor() {

    fun isSimpleMode(): Boolean = MainConfig.instance.getBoolean("SIMPLE_MODE", false)

    companion object {
        private val instance = AppFeatures()

        @JvmStatic
        fun getInstance(): AppFeatures = instance
    }
}
