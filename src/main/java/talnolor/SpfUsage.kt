package talnolor

import android.content.Context
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

// The SPF backend's order and usage of a booking, as the booking details (haf.BookingDetailsViewModel)
// read them.

@Serializable
class Coordinates(val latitude: Double, val longitude: Double)

/** Where an ordered product is: a route (from, to) or a point. */
@Serializable
sealed class LocationSpec

@Serializable
@SerialName("ROUTE")
class RouteLocationSpec(val from: Coordinates? = null, val to: Coordinates? = null) : LocationSpec()

@Serializable
@SerialName("POINT")
class PointLocationSpec(val latitude: Double, val longitude: Double) : LocationSpec()

@Serializable
class OrderDto(val entitlementId: String? = null, val items: List<Item> = emptyList()) {
    @Serializable
    class Item(
        val product: Product? = null, val ticket: Ticket? = null, val payloadHolder: PayloadHolder? = null,
        val requestProperties: OrderRequestPropertiesDto? = null,
    )

    @Serializable
    class Product(val name: String? = null, val provider: Provider? = null, val location: LocationSpec? = null)

    @Serializable
    class Provider(val name: String? = null)

    @Serializable
    class Ticket(val details: ExtendedTicketDetails? = null)
}

@Serializable
class ExtendedTicketDetails(val info: Info? = null) {
    @Serializable
    class Info(val text: String? = null)
}

/** A loaded order; its entitlement id names the booking's usage. */
class Location2(val dto: OrderDto) {
    val entitlementId: String? get() = dto.entitlementId
    val details: OrderDto get() = dto
}

@Serializable
class LinkDto(val url: String? = null, val name: String? = null)

@Serializable
class ReservationDto(val endTime: String? = null, val label: String? = null)

/** The ride: its start and end time and places. */
@Serializable
open class UsageInfos(
    val startTime: String? = null,
    val endTime: String? = null,
    val start: Coordinates? = null,
    val end: Coordinates? = null,
)

@Serializable
class CarSharingUsageInfos(val title: String? = null, val subtitle: String? = null) : UsageInfos()

/** A ride that carries a title or subtitle (a taxi's) decodes as [CarSharingUsageInfos]. */
object UsageInfosDeserializer : JsonContentPolymorphicSerializer<UsageInfos>(UsageInfos::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<UsageInfos> =
        if ("title" in element.jsonObject || "subtitle" in element.jsonObject) CarSharingUsageInfos.serializer()
        else UsageInfos.serializer()
}

@Serializable
class UsageDto(
    val status: TicketUsageState = TicketUsageState.UNKNOWN,
    val providerId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val trip: Trip? = null,
    val vehicle: Vehicle? = null,
    val links: Links? = null,
    val operations: List<OperationDto>? = null,
    /** What the backend tells of the usage now (RealtimeMessageBinder shows them). */
    val messages: List<@Serializable(with = UsageClientMessage.Serializer::class) UsageClientMessage>? = null,
) {
    @Serializable
    class Trip(@Serializable(with = UsageInfosDeserializer::class) val route: UsageInfos? = null, val time: Time? = null)

    @Serializable
    class Time(val start: String? = null, val end: String? = null)

    @Serializable
    class Vehicle(val info: String? = null, val details: Details? = null)

    @Serializable
    class Details(
        val reservation: ReservationDto? = null,
        val primaryText: String? = null,
        val secondaryText: String? = null,
        val primaryAttribute: Attribute? = null,
        val secondaryAttribute: Attribute? = null,
    )

    @Serializable
    class Attribute(val text: String? = null)

    @Serializable
    class Links(val logo: LinkDto? = null, val icon: LinkDto? = null)
}

class UsageTimeInfo(time: UsageDto.Time?) {
    val start: String? = time?.start
    val end: String? = time?.end
}

class UsageDetails(
    val status: TicketUsageState,
    val primaryAttribute: UsageDto.Attribute?,
    val title: String?,
    val subtitle: String?,
)

/** A usage that has ended (or whose price is known) is finished: it changes no more. */
fun isUsageFinished(state: TicketUsageState?): Boolean = isUsageEnded(state)

/** The booking details' texts. */
open class Formatter(val context: Context) {
    open fun formatDescription(description: String?): String = description ?: ""

    open fun formatUsageTime(start: String?, end: String?): String =
        listOfNotNull(start?.let { formatDateTime(it) }, end?.let { formatDateTime(it) }).joinToString(" - ")

    open fun formatDateTime(dateTime: String?): String = dateTime ?: ""

    open fun formatDuration(minutes: Int?): String? = minutes?.let { "$it min" }
}
