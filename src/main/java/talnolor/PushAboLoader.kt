package talnolor

import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.utils.HciInterfaceClient

/** The parts of an interval subscription that follow from its connection request. */
class PushAboResult(var locations: List<HciLocation>, var stops: List<HciLocation>) {
    var flags: List<JourneyFilter> = emptyList()
    var items: List<Item> = emptyList()

    /** A via location of the request, by its name. */
    class Item(val label: String)
}

/**
 * Puts a connection request's places into an interval subscription: the start as location, the
 * destination as stop, the vias as items, a product restriction as journey filter.
 */
class PushAboLoader(
    private val client: HciInterfaceClient,
    private val optionsHandlers: Map<String, HciOptionHandler<*>>,
    private val extension: String?,
) {
    fun load(result: PushAboResult, params: ConnectionRequest) {
        result.locations = listOfNotNull(HciLocationConverter.toHciLocation(params.startLocation))
        result.stops = listOfNotNull(HciLocationConverter.toHciLocation(params.targetLocation))
        result.items = params.viaLocations.filterNotNull().map { PushAboResult.Item(it.name) }
        val products = params.getProductMask()
        if (products != 0) {
            result.flags = listOf(JourneyFilter(JourneyFilterType.PROD, JourneyFilterMode.BIT, products.toString()))
        }
    }
}

/** A channel that the push user receives messages on (this device's registration). */
class NotificationChannel(
    val id: String,
    val name: String?,
    val platform: String,
    val supportedSubscriptionTypes: List<Type>,
) {
    var channelOptions: Map<String, String> = emptyMap()
    var isActive: Boolean = true
    var description: String? = null
    var shortDescription: String? = null

    /** The kinds of subscription a channel takes; the names are the wire values. */
    enum class Type { CON, INTVL, JNY, REGION, RSS }
}

/** Channel option keys of the app ("customerType") as wire values ("CUSTOMER_TYPE"). */
object ChannelOptionMapper {
    fun toWire(key: String): String = key.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
}

/** Platform names of the app's channels ("android") as wire values ("ANDROID"). */
object ChannelPlatformMapper {
    fun toWire(platform: String): String = platform.uppercase()
}
