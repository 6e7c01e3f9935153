package de.talnolor.data

/** A train on the live map, whose marker LiveMapMarkerFactory draws: its run, with the stop it goes to next. */
class LiveMapJourney(val journey: Journey2) {
    val nextStop: RealtimeInfo? get() = journey.nextStop
    val isBase: Boolean get() = journey.isBase
}
