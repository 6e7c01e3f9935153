package talnolor

class JourneyResultListener(private val owner: StationTableResultScreen) : StationTableAdapter.ClickListener {

    /**
     * Only destinations reporting available stops open a journey screen; other clicks are ignored.
     */
    override fun onResult(ln: StationBoardEntry) {
        if (ln.destination.stops.isNotEmpty())
            owner.getNavController().show(
                JourneyDetailsScreen2.newInstance(ln.destination, ln.origin)!!,
                7)
    }

}
