/*
 * Holds a serializable fare price as an optional amount and currency, with value equality and
 * hashing over both fields so equal prices behave alike in sets and maps.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
class TariffFarePrice(val amount: Int? = null, val currency: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TariffFarePrice

        if (amount != other.amount) return false
        if (currency != other.currency) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as zero, so amount 5 with no currency hashes to 31 * 5 + 0 = 155.
        return 31 * (amount?.hashCode() ?: 0) + (currency?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TariffFarePrice(amount=$amount, currency=$currency)"
    }
}
