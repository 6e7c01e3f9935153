package talnolor

object EcoFlightFeederLazy : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Serial names both, car and train pair with the HciEcoFlightFeeder constants in declaration
     * order.
     */
    override fun invoke(): Any? = EnumDescriptors.createEnumSerializer(
        "de.talnolor.hci.model.HCIEcoFlightFeeder",
        HciEcoFlightFeeder.values(),
        arrayOf("both", "car", "train"),
        arrayOf<Array<Annotation>?>(null, null, null)
    )
}
