package talnolor

object TariffRequestTypeValuesProvider : Function0<Any> {
    /**
     * Serial names map by position to TariffRequestType.values(), with one null per entry.
     */
    override fun invoke(): Any = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCITariffRequestType",
        TariffRequestType.values() as Array<out Enum<*>?>,
        arrayOf("DB-PE", "DB-VERBUND", "FULL", "MIN"),
        arrayOfNulls(4)
    )
}
