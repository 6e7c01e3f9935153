package talnolor

/** Opens the station board of a departure request. */
object StationBoardNavigator {
    /** @param clearStack the board becomes the only screen of its stack */
    @JvmStatic
    fun show(navigation: ViewNavigation, request: DepartureRequest, isSubscreen: Boolean, offlineOnlyRequest: Boolean, clearStack: Boolean) {
        val board = StationTableScreenFactory.create(null, request, isSubscreen, offlineOnlyRequest)
        navigation.show(board, if (clearStack) ViewNavigation.FLAG_CLEAR_STACK else 7)
    }
}
