package talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

/** Opens a navigation page's second layout (its stops or directions), and the page keeps it open. */
class TransitionLayoutSwitch(private val layout: MagicalTransitionLayout, private val item: ListViewModel) : () -> Unit {
    override fun invoke() {
        item.showSecondLayout = true
        layout.setCurrentLayout(2)
    }
}

/** Closes a navigation page's second layout again. */
class SecondaryTransitionLayoutSwitch(private val layout: MagicalTransitionLayout, private val item: ListViewModel) : () -> Unit {
    override fun invoke() {
        item.showSecondLayout = false
        layout.setCurrentLayout(1)
    }
}
