package talnolor

/** An action that a host shows; its [callback] runs when the action is clicked (ClickDispatcher3, kind 0). */
class ActionItem {
    @JvmField
    var callback: ActionHost.Callback? = null
}

/** What shows actions; each action tells its [Callback] when it is chosen. */
interface ActionHost {
    fun interface Callback {
        fun onAction()
    }
}
