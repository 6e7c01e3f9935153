package talnolor

/**
 * Subscription to the messages of one product (by its id), on the selected weekdays and, when
 * given, within a daily time window.
 */
class ProductPushAbo(var productId: String) : PushAbo() {
    override var id: String = ""
    var startTime: TalnolorDateTime? = null
    var endTime: TalnolorDateTime? = null

    override fun createCopy(): PushAbo = ProductPushAbo(productId).also {
        it.startTime = startTime?.let { t -> TalnolorDateTime(t) }
        it.endTime = endTime?.let { t -> TalnolorDateTime(t) }
        copyBaseFields(it)
    }

    override fun getAboStartDate(): TalnolorDateTime? = startTime

    override fun getStartLocationName(): String? = null

    override fun getDestinationLocationName(): String? = null
}
