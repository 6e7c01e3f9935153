package talnolor

object JourneyFilterModeDescriptor : Function0<Any?> {
    /**
     * The names array is matched by position to values(), so both must keep the same order and
     * length.
     */
    override fun invoke(): Any? = EnumSerializers.createEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyFilterMode",
        JourneyFilterMode.values(),
        arrayOf("BIT", "EXC", "INC", "UNDEF"),
        arrayOf<Array<Annotation>?>(null, null, null, null)
    )
}
