package de.talnolor.utils

/**
 * Products travel in requests as a text of 0 and 1, one character per product class: the first
 * character is bit 0 of the product mask.
 */
object TalnolorProductsUtils {

    @JvmStatic
    fun getProductSetAsString(mask: Int): String = if (mask == 0) "" else Integer.toBinaryString(mask).reversed()

    // Characters other than 1 count as 0; null or empty is no product
    @JvmStatic
    fun getProductSetAsInt(products: String?): Int {
        var mask = 0
        products?.forEachIndexed { bit, c -> if (c == '1') mask = mask or (1 shl bit) }
        return mask
    }
}
