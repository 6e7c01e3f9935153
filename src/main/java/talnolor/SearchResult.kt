package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a free location search ("LocSearch"): the found locations. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocSearch")
class SearchResult(
    @SerialName("common") val commonData: CommonData? = null,
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
) : HciServiceResult()

/** A result of product details; the converter reads only its common data. */
@Serializable
class ProductResult(@SerialName("common") val commonData: CommonData? = null) : HciServiceResult()

/** A result of an overview; the converter reads only its common data. */
@Serializable
class OverviewResult(@SerialName("common") val commonData: CommonData? = null) : HciServiceResult()
