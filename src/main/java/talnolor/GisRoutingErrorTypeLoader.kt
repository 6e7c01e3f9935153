package talnolor

/**
 * Maps the HCI error type names onto GisRoutingErrorType in declared order, with no annotations.
 */
object GisRoutingErrorTypeLoader : () -> Any {
    override fun invoke(): Any = EnumDescriptors.createEnumSerializer(
            "de.talnolor.hci.model.HCIGisRoutingErrorType",
            GisRoutingErrorType.values(),
            arrayOf(
                    "NO_RESULT",
                    "OK"),
            arrayOfNulls<Array<Annotation>>(2))
}
