package talnolor

class JourneyResultListener(private val owner: StationTableResultScreen) : StationTableAdapter.ClickListener {

    /**
     * Only destinations reporting available stops open a journey screen; other clicks are ignored.
     */
    override fun onResult(ln: TripSource) {
        if (ln.destination.isStopsAvailable)
            FragmentNavigationUtils.provideTalnolorViewNavigation(owner).showScreen(
                JourneyFactory.create(ln.destination, ln.origin)!!,
                7)
    }

}
