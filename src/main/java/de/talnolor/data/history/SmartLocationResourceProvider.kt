package de.talnolor.data.history

/** Texts and pictures of smart locations. */
class SmartLocationResourceProvider {
    companion object {
        /** The first letters of the first two words of [name], upper case ("Main Station" gives "MS"). */
        @JvmStatic
        fun makeInitials(name: String): String =
            name.split(' ', '-').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
    }
}
