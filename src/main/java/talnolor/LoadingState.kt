package talnolor

/** The loading states of a stored ticket's content, as the tickets database keeps them (text). */
object LoadingState {
    const val PROGRESS = "PROGRESS"
    const val LOADED = "LOADED"
    const val ERROR = "ERROR"
}
