package de.talnolor.data

import talnolor.PushAbo
import talnolor.TalnolorDateTime

/**
 * Subscription to the messages of a region; it has no start, destination or date of its own.
 */
class RegionPushAbo(var regionId: Int) : PushAbo() {
    override var id: String = ""
    var regionName: String? = null

    override fun createCopy(): PushAbo {
        val result = RegionPushAbo(regionId)
        result.regionName = regionName
        copyBaseFields(result)
        return result
    }

    override fun getAboStartDate(): TalnolorDateTime? = null

    override fun getStartLocationName(): String? = regionName

    override fun getDestinationLocationName(): String? = null
}
