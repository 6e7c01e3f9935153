package talnolor

import java.util.UUID

/** The planner's option profiles, kept as the profile list's JSON (ProfileListSerializer) in the preferences. */
object OptionProfileStore {
    private const val KEY = "profiles"
    private val serializer = ProfileListSerializer()

    private fun store() = PreferenceStoreFactory.getStore("optionProfiles")

    /** The stored profiles, in their order (by name). */
    @JvmStatic
    fun getProfiles(): List<ProfileEntry> = serializer.parseProfiles(store().getString(KEY)).orEmpty()

    /** Keeps the options of [request] as a new profile named [name]. */
    @JvmStatic
    fun add(name: String?, request: ConnectionRequest): ProfileEntry {
        val entry = ProfileEntry(UUID.randomUUID().toString(), name, ConnectionRequest(request))
        store().putString(KEY, serializer.serializeProfiles((getProfiles() + entry).sorted()))
        return entry
    }
}
