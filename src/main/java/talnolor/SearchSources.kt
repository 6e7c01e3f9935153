package talnolor

import de.talnolor.data.Location

/** The sources a location search draws on, told apart by the permission each one needs. */
object SearchSources {
    enum class SimplePermissionType {
        /** Needs no permission: the app's location search. */
        NONE,
        CONTACTS
    }

    fun interface Source {
        suspend fun search(query: String): Result<List<Location>>
    }
}
