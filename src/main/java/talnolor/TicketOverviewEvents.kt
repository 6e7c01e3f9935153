package talnolor

/** The ticket overview asks the screen to open the web login at [url]. */
class StartLoginEvent(val url: String)

/** Loading the tickets failed; the screen offers to try again. */
class ShowErrorEvent
