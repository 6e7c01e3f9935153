package talnolor

/** Where the connections overview leads: the push setup, the request form, a refreshed selection. */
object ConnectionOverviewNavigation {

    /** The footer asked for a push subscription of the search. */
    @JvmStatic
    fun open(screen: ConnectionOverviewScreen) = PushIntervalSetup.open(screen)

    /** The request can't be searched: back to the form that sent it. */
    @JvmStatic
    fun search(screen: ConnectionOverviewScreen) {
        screen.getNavController().goBack()
    }

    /** After a load the selected connection is taken again from the new result (its refreshed copy). */
    @JvmStatic
    suspend fun reload(screen: ConnectionOverviewScreen) {
        val model = screen.getOverviewModel()
        val selected = model.selectedConnection.value ?: return
        val entry = model.groupSelection.value?.entries?.firstOrNull { it.selected } ?: return
        if (entry.connection !== selected) model.selectConnection(entry.id, entry.connection)
    }
}
