package talnolor

/** The ticket overview asks the screen to open the web login at [url]. */
class StartLoginEvent(val url: String)
