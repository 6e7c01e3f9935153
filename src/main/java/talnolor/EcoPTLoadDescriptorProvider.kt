package talnolor

/**
 * Enum descriptor for HCIEcoPTLoad; names must stay in enum order.
 */
object EcoPTLoadDescriptorProvider : () -> Any {
    override fun invoke(): Any = o61.a("de.talnolor.hci.model.HCIEcoPTLoad", EcoPTLoad.values(),
            arrayOf("avg", "full"),
            arrayOf<Array<Annotation>?>(null, null)
    )
}
