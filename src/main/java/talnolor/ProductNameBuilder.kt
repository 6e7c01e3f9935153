package talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import de.talnolor.data.ConSection
import de.talnolor.utils.StringUtils

/** Writes a section's product name into a text. */
interface ProductNameBuilder {
    fun appendTo(builder: SpannableStringBuilder)
}

/** The ride's line name, or for a walk what heads it. */
class ProductNameBuilderImpl(private val context: Context, private val section: ConSection) : ProductNameBuilder {
    override fun appendTo(builder: SpannableStringBuilder) {
        builder.append(StringUtils.getConSectionHeaderText(context, section))
    }
}
