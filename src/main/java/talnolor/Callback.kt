package talnolor

/** Gets the outcome of a request that answers later, e.g. the granted permissions. */
fun interface Callback {
    fun onResult(result: Any?)
}
