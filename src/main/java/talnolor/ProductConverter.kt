package talnolor

import de.talnolor.data.LegDetails
import de.talnolor.data.StyledProductIcon

/** The app's product from a product of the common list, with its icon from the common icon list. */
object ProductConverter {
    @JvmStatic
    fun toProduct(product: Product, common: CommonData?): LegDetails =
        LegDetails(
            product.name,
            product.cls,
            HciUtils.getOrNull(common?.icons, product.icoX)?.let { HciUtils.toStyledProductIcon(it, common) } ?: StyledProductIcon(),
        )
}
