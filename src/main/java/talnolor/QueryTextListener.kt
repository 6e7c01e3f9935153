/*
 * Copies each query string into the dialog view model's personalName value.
 */
package talnolor

class QueryTextListener(val host: FavoriteLocationDialog) : (String) -> Unit {
    override fun invoke(query: String) {
        host.viewModel.personalName.value = query
    }

}
