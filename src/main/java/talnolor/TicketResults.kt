package talnolor

import kotlinx.serialization.Serializable

// The result bodies that TicketResultUtils reads besides the subscription results: a text or an
// id saved, a plain status, a single value and a priced channel. No request of the app asks for them.

@Serializable
class StringResult(@JvmField val value: String? = null) : HciServiceResult()

@Serializable
class StatusResult(@JvmField val result: ResultInfo) : HciServiceResult()

@Serializable
class SaveTicketResult(@JvmField val result: ResultInfo, @JvmField val text: String? = null) : HciServiceResult()

@Serializable
class SaveVoucherResult(@JvmField val result: ResultInfo, @JvmField val text: String? = null) : HciServiceResult()

@Serializable
class TicketPriceResult(@JvmField val result: ResultInfo, @JvmField val fare: SubscrChannel? = null) : HciServiceResult()

@Serializable
class VoucherPriceResult(@JvmField val result: ResultInfo, @JvmField val fare: SubscrChannel? = null) : HciServiceResult()
