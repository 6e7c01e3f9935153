package talnolor

import de.talnolor.utils.AppUtils
import kotlin.reflect.KMutableProperty0
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The price of a fare: the amount in the currency's smallest unit (cents). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIPrice")
class Price(val amount: Int? = null, val currency: String? = null)

/** A fare's value for one of the client-side tariff filters: the filter's id and the fare's value. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIFilterData")
class FilterData(val id: String? = null, val value: String? = null)

/** A fare's properties for the client-side filters; the app reads none of it yet. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIFilterProps")
class FilterProps

/** A ticket of a fare; the app reads none of it yet. */
@Serializable
@SerialName("de.talnolor.hci.model.HCITicket")
class Ticket

/** A field that only the interface [versions] send: under any other version it is dropped to null. */
fun <T> versionedNullable(property: KMutableProperty0<T?>, vararg versions: String) {
    if (AppUtils.getHciVersion() !in versions) property.set(null)
}

/** A field that only the interface [versions] send: under any other version it keeps [default]. */
fun <T> versionedDefault(default: T, property: KMutableProperty0<T>, vararg versions: String) {
    if (AppUtils.getHciVersion() !in versions) property.set(default)
}
