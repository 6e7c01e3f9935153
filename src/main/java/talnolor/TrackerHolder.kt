package talnolor

/** Holds the app's one [Tracker], created at start (see TalnolorApplication). */
object TrackerHolder {
    @JvmStatic
    var tracker: Tracker? = null
}
