package talnolor

import de.talnolor.data.ticketing.EntitlementType
import kotlinx.serialization.Serializable

/** An error answer of the SPF backend: its messages. */
@Serializable
class ErrorDto(val message: List<Message>? = null) {
    @Serializable
    class Message(val text: String? = null)
}

/** What the app tells the backend when it asks for the client's entitlements. */
class ClientAccessConfiguration(val accessData: MobileEntitlementMetaDataFilterOptions)

@Serializable
class EntitlementRequestBody(val filterOptions: MobileEntitlementMetaDataFilterOptions)

/** The user's entitlements as the backend lists them (POST .../entitlement). */
@Serializable
class MobileEntitlementMetaDataCollection(val entitlements: List<MobileEntitlementMetaData> = emptyList())

/** One entitlement of the list: the fields that the tickets database keeps of it. */
@Serializable
class MobileEntitlementMetaData(
    val id: String,
    val name: String? = null,
    val loadURL: String? = null,
    val errorURL: String? = null,
    val validUntil: String? = null,
    val bookingId: String? = null,
    val entitlementObjectType: EntitlementType? = null
)
