package de.talnolor.tariff.filters.config

import android.content.Context
import de.talnolor.android.R
import java.io.InputStream

/**
 * The tariff filters that the tariff lists offer, in groups (res/raw/haf_tariff_filter_config.json,
 * read with Gson).
 */
class TariffFilterConfig(val filterGroups: List<List<TariffFilter>> = emptyList()) {
    companion object {
        /** @throws android.content.res.Resources.NotFoundException when the app has no filter configuration */
        @JvmStatic
        fun openStream(context: Context): InputStream = context.resources.openRawResource(R.raw.haf_tariff_filter_config)
    }
}
