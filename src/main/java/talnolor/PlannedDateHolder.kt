package talnolor

/**
 * A dated request that also says whether its date is the departure (true) or the arrival.
 */
interface PlannedDateHolder : DatedRequestParams {
    fun getDepart(): Boolean

    fun setDepart(depart: Boolean)
}
