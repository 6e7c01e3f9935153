package talnolor

/** Once the map is loaded the train flyout loads its journey, to draw its route where the live map asks for it. */
class MapLoadedCallback(private val flyout: TrainFlyout) : Runnable {
    override fun run() {
        val loader = JourneyLoader(flyout.context).also { flyout.journeyLoader = it }
        flyout.autoShowPending = true
        loader.load(flyout, flyout.journey.journey, flyout.AutoRouteListener())
    }
}
