/*
 * Read-only description of a tariff product: currency, service, identifiers for product, owner,
 * customer type, comfort and tariff level, tariff zones, validity start, start/via/destination
 * locations, price, quantity, flat-fare flag, and which ticketing library it needs.
 */
package de.talnolor.data;

import talnolor.TariffLocation;

import java.util.Date;
import java.util.List;

public interface TariffProductData {
    String getCurrency();

    String getService();

    String getReconstructionKey();

    String getProductIdentifier();

    String getProductOwnerIdentifier();

    String getCustomerTypeIdentifier();

    String getComfortLevelIdentifier();

    String getTariffLevelIdentifier();

    List<String> getTariffZoneIdentifiers();

    Date getValidityBegin();

    TariffLocation getStartLocation();

    TariffLocation getViaLocation();

    TariffLocation getDestinationLocation();

    TalnolorDataTypes.TicketingLibraryType requiredLibrary();

    String getPath();

    int getPrice();

    boolean isFlatFare();

    int getQuantity();

    /**
     * True when the ticketing library manages this product, so its availability is asked there.
     */
    boolean getEos();
}
