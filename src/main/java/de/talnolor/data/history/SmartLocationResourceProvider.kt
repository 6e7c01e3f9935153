package de.talnolor.data.history

import android.content.Context

/** Texts and pictures of smart locations. */
class SmartLocationResourceProvider @JvmOverloads constructor(private val context: Context? = null) {

    /** The kept icon, else the location's own one, by its drawable name; null when the app has no such drawable. */
    fun getIconName(smartLocation: SmartLocation): String? {
        val appContext = context ?: return null
        val location = smartLocation.location
        return listOfNotNull(smartLocation.iconName, location.icon?.key, location.iconResource).firstOrNull {
            appContext.resources.getIdentifier(it, "drawable", appContext.packageName) != 0
        }
    }

    companion object {
        /** The first letters of the first two words of [name], upper case ("Main Station" gives "MS"). */
        @JvmStatic
        fun makeInitials(name: String): String =
            name.split(' ', '-').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
    }
}
