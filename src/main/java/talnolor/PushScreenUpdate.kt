package talnolor

/** The push center's list has loaded ([state] 0, posted by SwitchObserver): the refresh indicator stops. */
class PushScreenUpdate(private val screen: PushCenterFragment, private val state: Int) : Runnable {
    override fun run() = IndexedAction(state, screen).run()
}
