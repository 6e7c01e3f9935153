package talnolor

/** The options screen's Reset: every option of the screen back to its default. */
class ResetOptionsAction(private val fragment: OptionsFragment<*>) : Runnable {
    override fun run() {
        fragment.resetOptions()
    }
}
