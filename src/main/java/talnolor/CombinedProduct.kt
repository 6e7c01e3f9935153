/*
 * Deserializes a combined product, whose journey products come from "jnyProdL" and are empty when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCICombinedProduct")
public class CombinedProduct {
    @SerialName("jnyProdL")
    public val products: List<Product> = emptyList()
}
