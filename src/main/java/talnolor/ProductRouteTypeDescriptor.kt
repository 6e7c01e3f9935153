package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor

private class ProductRouteTypeDescriptor : Function0<SerialDescriptor?> {
    companion object {
        val INSTANCE = ProductRouteTypeDescriptor()
    }

    override fun invoke(): SerialDescriptor {
        // The sixteen names pair by position with HciProductRouteType.values(), so their order
        // must follow the enum declaration.
        return EnumDescriptors.createEnumDescriptor<HciProductRouteType?>(
            "de.talnolor.hci.model.HCIProductRouteType",
            HciProductRouteType.values(),
            arrayOf("CB", "CL", "CM", "NA", "NB", "NF", "NH", "NT", "OD", "RA", "RT", "UB", "UC", "UF", "UT", "X"),
            arrayOfNulls(16)
        )
    }
}
