package talnolor

import de.talnolor.android.UniversalLinkHandler

/** Opens the data source of a "ds" link on a worker thread (kind 0; the only kind there is). */
class DataSourceTask(val handler: UniversalLinkHandler, val kind: Int, val id: String) : Runnable {
    override fun run() {
        if (kind == 0) UniversalLinkHandler.openById(handler, id)
    }
}
