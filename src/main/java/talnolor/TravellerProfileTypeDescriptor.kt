package talnolor

internal object TravellerProfileTypeDescriptor : () -> Any {
    /**
     * Serial names pair by position with TariffTravellerProfileType.values(), so the lengths must
     * match.
     */
    override fun invoke() = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCITariffTravellerProfileType",
        TariffTravellerProfileType.values(),
        arrayOf("B", "E", "K", "R", "S", "Y"),
        arrayOfNulls(6)
    )
}
