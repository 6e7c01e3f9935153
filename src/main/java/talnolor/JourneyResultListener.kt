package talnolor

class JourneyResultListener(private val owner: StationTableResultScreen) : StationTableAdapter.ClickListener {

    /**
     * Only journeys whose stops are given or can be loaded by their handle open a journey screen
     * (a board names only its own stop); other clicks are ignored.
     */
    override fun onResult(ln: StationBoardEntry) {
        if (ln.destination.stops.isNotEmpty() || ln.destination.handle != null)
            owner.getNavController().show(
                JourneyDetailsScreen2.newInstance(ln.destination, ln.origin)!!,
                7)
    }

}
