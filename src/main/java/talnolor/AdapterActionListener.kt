package talnolor

/** Takes the actions of a journey details list's rows for its [fragment]. */
class AdapterActionListener(val fragment: JourneyDetailsFragment)
