package talnolor

/** The user's line subscriptions, as their time windows in the server's order. */
class SubscriptionList(val items: List<TimeWindow>) {
    /** The time windows of the line [productId]. */
    fun itemsFor(productId: String?): ArrayList<TimeWindow> = ArrayList(items.filter { it.lineId == productId })
}
