/*
 * Casts the callback result to a Map and passes it to MapFragment's view model.
 */
package talnolor

class MapResultListener(private val owner: MapFragment) : Callback {
    override fun onResult(result: Any?) {
        val map = result as Map<*, *>
        owner.viewModel().update(map)
    }
}
