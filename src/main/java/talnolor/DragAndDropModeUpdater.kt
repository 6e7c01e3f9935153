package talnolor

import de.talnolor.ui.draganddrop.DragAndDropLayout

/** Applies the drag and drop mode that was set on [layout] to its fields. */
class DragAndDropModeUpdater(private val layout: DragAndDropLayout) : Runnable {
    override fun run() = layout.applyMode()
}
