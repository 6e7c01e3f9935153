package de.talnolor.utils

import de.talnolor.data.TariffFarePrice
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Texts of tariffs as the tariff screens show them. */
object TariffUtils {

    /** A fare's price; amounts are in the currency's smallest unit, without a currency the plain number is shown. */
    @JvmStatic
    fun formatPrice(price: TariffFarePrice): String? {
        val amount = price.amount ?: return null
        val currency = price.currency ?: return String.format(Locale.getDefault(), "%.2f", amount / 100.0)
        return NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }.format(amount / 100.0)
    }
}
