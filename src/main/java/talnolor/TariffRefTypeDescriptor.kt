package talnolor

internal object TariffRefTypeDescriptor : () -> Any {
    /**
     * Serial names pair by position with TariffRefType.values(), so the array lengths must match.
     */
    override fun invoke() = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCITariffRefType",
        TariffRefType.values(),
        arrayOf("F", "FS", "T", "TIBG"),
        arrayOfNulls(4)
    )
}
