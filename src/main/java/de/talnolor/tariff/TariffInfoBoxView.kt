package de.talnolor.tariff

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.android.R
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.ViewUtils
import talnolor.TariffPriceFlexboxLambda

/**
 * One tariff of a tariff list: its header, description, where it is valid and its price; the
 * details mark shows when a tap opens more (its link or its detail list).
 */
class TariffInfoBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val priceView by lazy(TariffPriceFlexboxLambda(this))

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_tariff_info_box, this, true)
    }

    val detailsView: View
        get() = findViewById(R.id.image_tariff_info_details)

    fun setTariffInfoBox(tariffInfoBox: TariffInfoBox) {
        findViewById<TariffInfoBoxContentView>(R.id.view_tariff_info_content).setTariffInfoBox(tariffInfoBox, MESSAGE_GROUP)
        priceView.removeAllViews()
        tariffInfoBox.price?.let(TariffUtils::formatPrice)?.let { price ->
            priceView.addView(TextView(context).apply { id = R.id.text_tariff_info_price; text = price })
        }
        ViewUtils.setVisible(priceView, priceView.childCount > 0)
        val link = tariffInfoBox.externalLink
        ViewUtils.setVisible(detailsView, link?.content != null || !tariffInfoBox.screens.isNullOrEmpty())
    }

    companion object {
        /** The message group whose messages a tariff's header shows as icons. */
        const val MESSAGE_GROUP = "TariffInfoBox"
    }
}
