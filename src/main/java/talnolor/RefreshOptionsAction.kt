package talnolor

/** The options screen's Refresh: applies the options now, as leaving the screen does. */
class RefreshOptionsAction(private val fragment: OptionsFragment<*>) : Runnable {
    override fun run() {
        fragment.applyOptions()
    }
}
