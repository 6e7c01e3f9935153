package talnolor

/** Shows the adapter's latest connections in its list. */
class ShowLatestResultRunnable(private val adapter: ConnectionGroupAdapter) : Runnable {
    override fun run() {
        adapter.latestResult?.let(adapter::onGroupSelectionChanged)
    }
}
