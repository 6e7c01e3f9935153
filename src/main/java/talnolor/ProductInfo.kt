package talnolor

/** Holds a product's code, absent for products without one. */
class ProductInfo {
    var _prodCode: String? = null
}
