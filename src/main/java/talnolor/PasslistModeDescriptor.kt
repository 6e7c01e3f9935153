package talnolor

/**
 * The names follow the order of the enum values; the three null annotation slots match the three
 * entries.
 */
object PasslistModeDescriptor : () -> Any {
    override fun invoke(): Any {
        return createDescriptor(
            name = "de.talnolor.hci.model.HCIPasslistMode",
            entries = PasslistMode.values(),
            names = arrayOf("ALL", "IMP", "OFF"),
            annotations = arrayOfNulls<Array<Annotation>>(3)
        )
    }
}
