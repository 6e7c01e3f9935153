package de.talnolor.data

/**
 * The product groups a request can be limited to; the selected ones make up its product mask.
 */
class ProductFilter(val options: List<ProductFilterOption>) {

    /** Selects exactly the options that share a bit with the mask. */
    fun select(mask: Int): ProductFilter = apply { options.forEach { it.selected = it.productBits and mask != 0 } }
}
