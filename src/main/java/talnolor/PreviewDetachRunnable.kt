package talnolor

import de.talnolor.ui.view.ProductLineView

/** A row that left the window gives its preview map screen up; attached again, it builds the map anew. */
class PreviewDetachRunnable(private val view: ProductLineView) : Runnable {
    override fun run() {
        if (view.isAttachedToWindow) return
        val screen = view.previewMapScreen ?: return
        val fragments = view.hostActivity.supportFragmentManager
        if (screen.isAdded && !fragments.isStateSaved) {
            fragments.beginTransaction().remove(screen).commitNowAllowingStateLoss()
        }
        view.previewMapScreen = null
        view.lastPreviewSection = null
    }
}
