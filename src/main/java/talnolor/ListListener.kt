package talnolor

/** Told of a list each time it changes (ListChangeLambda). */
fun interface ListListener {
    fun onListChanged(list: List<*>)
}
