package talnolor

internal object ConnectionReliabilityTypeDescriptor : () -> Any {
    /**
     * Serial names pair by position with ConnectionReliabilityType.values(), so the lengths must
     * match.
     */
    override fun invoke() = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCIConnectionReliabilityType",
        ConnectionReliabilityType.values(),
        arrayOf("ABORTIVE", "GUARANTEED", "HIGH", "LOW", "UNDEF"),
        arrayOfNulls(5)
    )
}
