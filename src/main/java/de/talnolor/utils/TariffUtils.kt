package de.talnolor.utils

import android.content.Context
import de.talnolor.data.TariffData
import de.talnolor.data.TariffFarePrice
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Texts of tariffs as the tariff screens show them. */
object TariffUtils {

    /** The tariff's lowest fare price, as the connection's summary names it; null without a priced fare. */
    @JvmStatic
    fun getShortPriceText(context: Context, tariff: TariffData): String? =
        tariff.fareSets.flatMap { it.fares }.mapNotNull { it.price }.filter { it.amount != null }.minByOrNull { it.amount!! }?.let { formatPrice(it) }

    /** A fare's price; amounts are in the currency's smallest unit, without a currency the plain number is shown. */
    @JvmStatic
    fun formatPrice(price: TariffFarePrice): String? {
        val amount = price.amount ?: return null
        val currency = price.currency ?: return String.format(Locale.getDefault(), "%.2f", amount / 100.0)
        return NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }.format(amount / 100.0)
    }

    /** What ends a part of a spoken description: a full stop, unless the text so far already ends with a mark of its own. */
    @JvmStatic
    fun getContentDescEndSymbol(description: CharSequence): String =
        if (description.trimEnd().lastOrNull()?.let { it in ".!?;:" } == true) " " else ". "
}
