/*
 * Holds the fields of a tariff product, set once by its constructor, and answers the
 * TariffProductData getters with them as given; getEos is the only value derived rather than
 * returned. The fields are private vals, so a product never changes after construction, but the
 * list and the Date are handed out as the same objects the constructor received.
 */
package de.talnolor.data

import java.util.Date
import talnolor.TariffLocation

/** A tariff product as the app builds it for the ticketing library (see TariffProductLoader). */
class TariffProduct(
    private val currency: String?,
    private val service: String?,
    private val reconstructionKey: String?,
    private val productIdentifier: String?,
    private val productOwnerIdentifier: String?,
    private val customerTypeIdentifier: String?,
    private val comfortLevelIdentifier: String?,
    private val tariffLevelIdentifier: String?,
    private val tariffZoneIdentifiers: List<String>,
    private val validityBegin: Date?,
    private val startLocation: TariffLocation?,
    private val viaLocation: TariffLocation?,
    private val destinationLocation: TariffLocation?,
    private val requiredLibrary: TalnolorDataTypes.TicketingLibraryType,
    private val path: String?,
    private val price: Int,
    private val flatFare: Boolean,
    private val quantity: Int,
) : TariffProductData {
    override fun getCurrency() = currency
    override fun getService() = service
    override fun getReconstructionKey() = reconstructionKey
    override fun getProductIdentifier() = productIdentifier
    override fun getProductOwnerIdentifier() = productOwnerIdentifier
    override fun getCustomerTypeIdentifier() = customerTypeIdentifier
    override fun getComfortLevelIdentifier() = comfortLevelIdentifier
    override fun getTariffLevelIdentifier() = tariffLevelIdentifier
    /**
     * Returns the constructor's list itself, so changes made to that list elsewhere show up here.
     */
    override fun getTariffZoneIdentifiers() = tariffZoneIdentifiers
    override fun getValidityBegin() = validityBegin
    override fun getStartLocation() = startLocation
    override fun getViaLocation() = viaLocation
    override fun getDestinationLocation() = destinationLocation
    override fun requiredLibrary() = requiredLibrary
    override fun getPath() = path
    override fun getPrice() = price
    override fun isFlatFare() = flatFare
    override fun getQuantity() = quantity
    /**
     * True only for TICKEOS; NONE and BUILT_IN give false, so this flag always agrees with
     * requiredLibrary().
     */
    override fun getEos() = requiredLibrary == TalnolorDataTypes.TicketingLibraryType.TICKEOS
}
