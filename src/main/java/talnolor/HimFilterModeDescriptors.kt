package talnolor

/**
 * Serial names map one-to-one, in order, to HCIHimFilterMode.values(); none carries annotations.
 */
object HimFilterModeDescriptors : () -> Any {
    override fun invoke(): Any {
        return createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCIHimFilterMode",
            HCIHimFilterMode.values(),
            arrayOf("BIT", "EXC", "INC"),
            arrayOf<Array<Annotation>?>(null, null, null)
        )
    }
}
