package talnolor

import android.content.Context
import de.talnolor.data.ProductFilterOption

/** The product groups that the app offers, per place of use; each names its icon and the product bits it stands for. */
object ProductFilterSets {
    enum class ProductFilterSetType { DEFAULT, STB_GROUPS, STB_RESULT }

    /** The options of [type] from the string array "haf_productfilter_<type>" ("name|icon|bits" each); none where the app has none. */
    fun load(context: Context, type: ProductFilterSetType): List<ProductFilterOption> {
        val id = context.resources.getIdentifier("haf_productfilter_" + type.name.lowercase(), "array", context.packageName)
        if (id == 0) return emptyList()
        return context.resources.getStringArray(id).map { it.split("|") }
            .map { ProductFilterOption(it[0], it.getOrNull(1), it.getOrNull(2)?.toIntOrNull() ?: 0, false) }
    }
}

/** Finds the product group of some product bits. */
object ProductFilterLookup {
    /** The first option that stands for all of [productBits]; null when none does. */
    fun findOption(options: List<ProductFilterOption>, productBits: Int): ProductFilterOption? =
        options.firstOrNull { productBits != 0 && it.productBits and productBits == productBits }
}
