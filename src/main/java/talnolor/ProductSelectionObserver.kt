/*
 * Observes request changes and, for each non-null request, converts its product set string to an
 * int set and marks those products selected in the view; a null request leaves the view unchanged.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.TalnolorProductsUtils

class ProductSelectionObserver(private val products: ProductSelectionView, private val owner: OptionsAdapter<*>) : Observer<Request?> {
    override fun onChanged(value: Request?) {
        val requestParams = value

        if (requestParams != null) {
            products.setSelectedProducts(TalnolorProductsUtils.getProductSetAsInt(requestParams.getProductSetAsString()))
        }
    }
}
