/*
 * Forwards each query string to owner.viewModel.search; a null viewModel fails the !! with
 * NullPointerException.
 */
package talnolor

class SearchQueryHandler(val owner: LocationSearchFragment) : Function1<String, Unit> {
	override fun invoke(newQuery: String) {
		owner.viewModel!!.search(newQuery)
	}
}
