package talnolor

/** The sources a location search draws on, told apart by the permission each one needs. */
object SearchSources {
    enum class SimplePermissionType {
        /** Needs no permission: the app's location search. */
        NONE,
        CONTACTS
    }
}
