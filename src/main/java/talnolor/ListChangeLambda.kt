/*
 * Function adapter that forwards each list it receives to the listener's onListChanged.
 */
package talnolor

class ListChangeLambda(private val listener: ListListener) : (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {
        listener.onListChanged(p1)
    }
}
