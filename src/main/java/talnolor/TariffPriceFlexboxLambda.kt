/*
 * Each call looks up the price FlexboxLayout by id in the wrapped TariffInfoBoxView's view
 * hierarchy.
 */
package talnolor

import com.google.android.flexbox.FlexboxLayout
import de.talnolor.android.R
import de.talnolor.tariff.TariffInfoBoxView

class TariffPriceFlexboxLambda(private val receiver: TariffInfoBoxView) : Function0<FlexboxLayout> {
    override fun invoke(): FlexboxLayout = receiver.findViewById(R.id.flexbox_tariffinfo_price)
}
