package talnolor

/**
 * Runs a script in the page of the OnTime screen; it has to run on the UI thread. [kind] is the
 * screen's number for this work (1: a script).
 */
class EvalScriptRunnable(private val screen: OnTimeScreenFactory, private val kind: Int, private val script: String) : Runnable {
    override fun run() {
        screen.webView.evaluateJavascript(script, null)
    }
}
