package talnolor

/** The overview's connection groups: the one group that the overview's view model fills. */
class GroupConfigProvider private constructor() {

    class ConnectionGroup(val id: String, val children: List<ConnectionGroup>)

    class Config(val groups: List<ConnectionGroup>)

    fun getConfig(): Config = Config(listOf(ConnectionGroup(ConnectionOverviewViewModel.MAIN_GROUP, emptyList())))

    companion object {
        @JvmStatic
        val instance = GroupConfigProvider()
    }
}
