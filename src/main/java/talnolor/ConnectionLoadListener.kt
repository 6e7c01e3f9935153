package talnolor

/** Told each time the connection details have loaded their connection anew (pull to refresh). */
fun interface ConnectionLoadListener {
    fun onConnectionLoaded(loadResult: LoadResult)
}
