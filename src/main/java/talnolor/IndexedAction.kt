package talnolor

/** The push center's list loads ([state] 1, posted by SwitchObserver): its refresh indicator turns. */
class IndexedAction(private val state: Int, private val screen: PushCenterFragment) : Runnable {
    override fun run() {
        screen.swipeRefresh.isRefreshing = state == 1
    }
}
