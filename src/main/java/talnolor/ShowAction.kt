package talnolor

/** What the result overview is asked to show next. */
enum class ShowAction {
    /** The same search again, for current real-time data. */
    REFRESH,

    /** Connections before the first one shown. */
    EARLIER,

    /** Connections after the last one shown. */
    LATER,
}
