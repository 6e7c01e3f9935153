package talnolor

import androidx.room.TypeConverter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Column values of the entitlement fields that hold lists or objects: their JSON text.
 */
class EntitlementConverters {
    @TypeConverter
    fun fromEntitlementOptions(options: List<TicketOption>): String =
        Json.encodeToString(ListSerializer(TicketOption.TicketOptionSerializer), options)

    // No display state stays NULL in the column
    @TypeConverter
    fun fromDisplayState(displayState: UsageClientMessage?): String? =
        displayState?.let { Json.encodeToString(UsageClientMessage.Serializer, it) }
}
