package talnolor

/**
 * Creates the serializer for [HciGetOperatorInfo].
 */
val OperatorInfoEntriesSupplier = {
    EnumSerializers.createAnnotated(
        "de.talnolor.hci.model.HCIGetOperatorInfo",
        HciGetOperatorInfo.values(),
        arrayOf<kotlin.String?>(
            "BASIC",
            "INCLUDE_ADMIN",
            "NONE"
        ),
        arrayOf<Array<kotlin.Annotation>?>(
            null,
            null,
            null
        )
    )
}
