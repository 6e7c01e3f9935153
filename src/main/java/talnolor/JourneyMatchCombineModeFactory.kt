package talnolor

/**
 * Builds the enum descriptor, pairing each enum constant with its wire name in order.
 */
object JourneyMatchCombineModeFactory : () -> Any {

    override fun invoke(): Any = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCIJourneyMatchCombineMode",
        JourneyMatchCombineMode.values(),
        arrayOf(
            "EXACT-LW",
            "LW",
            "LW-TIME",
            "NONE",
            "VW-LW",
            "VW-RI"
        ),
        arrayOf<Array<Annotation>?>(
            null,
            null,
            null,
            null,
            null,
            null
        )
    )
}
