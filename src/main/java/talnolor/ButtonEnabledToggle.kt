package talnolor

/**
 * Enables the menu action when the value is false and disables it when the value is true
 */
class ButtonEnabledToggle(private val view : ConnectionOverviewScreen) : Function1<Boolean, Unit> {

    /**
     * Inverted on purpose: true disables the refresh action. No effect when the action is null.
     */
    override operator fun invoke(enabled: Boolean) {
        view.refreshMenuAction?.setEnabled(!enabled)
    }
}
