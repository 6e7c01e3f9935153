/*
 * Wraps a nullable dto and exposes its value as usageId and its currency as label. Equality and
 * hash depend only on the dto, and a null dto hashes to 0.
 */
package talnolor

class UsagePrice(val usagePriceDto: UsagePriceDto?) {
    val usageId: Int? = usagePriceDto?.value
    val label: String? = usagePriceDto?.currency

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsagePrice) return false

        if (usagePriceDto != other.usagePriceDto) return false

        return true
    }

    override fun hashCode(): Int {
        return usagePriceDto?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UsagePrice(usagePriceDto=$usagePriceDto)"
    }


}
