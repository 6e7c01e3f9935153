package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.view.ProductLineView

/**
 * Puts the preview map screen into the row's preview container (once) and shows the row's section
 * on it; a row that left the window meanwhile gets no map.
 */
class PreviewUpdateRunnable(private val view: ProductLineView, private val mapScreen: MapScreen?) : Runnable {
    override fun run() {
        val screen = mapScreen ?: return
        if (!view.isAttachedToWindow) return
        val fragments = view.hostActivity.supportFragmentManager
        if (!screen.isAdded) {
            fragments.beginTransaction().replace(view.walkPreviewViewId, screen).commitNowAllowingStateLoss()
        }
        view.showPreviewMap(screen)
    }
}
