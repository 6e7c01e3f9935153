package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.data.TariffData
import de.talnolor.data.TariffProduct
import de.talnolor.tariff.TariffList

/**
 * A loader of the tariffs that a connection or location carries ([tariff], as it was when the
 * loader was made); subclasses hand out the list built from them.
 */
abstract class BaseTariffLoader(context: Context, lifecycleOwner: LifecycleHolder, private val tariff: TariffData?) :
    TariffLoader(context, lifecycleOwner) {

    abstract fun getLiveData(): LiveData<TariffList>

    override val tariffs: LiveData<TariffList>
        get() = getLiveData()

    /** The products that the tariffs' links sell through the ticketing library. */
    override val tariffProducts: LiveData<List<TariffProduct>> by lazy {
        tariffs.map { list ->
            list.getTariffGroups().filterNotNull().flatMap { it.tariffs }
                .mapNotNull { it.externalLink?.tariffDefinition?.tariffProductData as? TariffProduct }
        }
    }

    /** Says so when there are no tariffs, then loads the filters. */
    override fun update() {
        if (tariff == null || tariff.fareSets.isEmpty()) message.value = context.getString(R.string.haf_tariff_none)
        super.update()
    }
}
