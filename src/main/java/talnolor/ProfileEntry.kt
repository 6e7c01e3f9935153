package talnolor

/**
 * An option profile: a set of planner options kept under a name (the request that holds them; its
 * start, target, time and vias are not part of the profile). [key] tells profiles apart.
 */
class ProfileEntry(@JvmField val key: String, val name: String?, val requestParams: ConnectionRequest) : Comparable<ProfileEntry> {
    override fun compareTo(other: ProfileEntry): Int =
        compareValuesBy(this, other, { it.name?.lowercase() }, { it.key })
}

/** The option profiles under the name that the options screen uses. */
typealias OptionProfile = ProfileEntry
