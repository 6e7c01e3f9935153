package de.talnolor.tariff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.getLocation
import kotlinx.serialization.json.Json
import talnolor.BaseScreenFragment

/**
 * Lists the tariffs given in the arguments as text rows: those of a tariff info box, or those
 * offered at a location.
 */
class TariffListScreen : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        for (row in rows()) {
            list.addView(TextView(inflater.context).apply { text = row })
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    /** The texts to show, in order; empty strings are left out. */
    private fun rows(): List<String> {
        val arguments = requireArguments()
        val rows = ArrayList<String?>()
        val box = arguments.getParcelable<JsonParcel>(EXTRA_TRF_INFO_BOX)
        if (box != null) {
            val infoBox = Json.decodeFromString(TariffInfoBox.serializer(), box.json)
            rows.add(infoBox.headerText)
            rows.add(infoBox.descriptionText)
        }
        val location = arguments.getLocation(EXTRA_LOCATION)
        if (location != null) {
            rows.add(location.name)
            val tariff = location.tariff
            if (tariff != null) {
                // each content names one tariff offered at the location
                for (ext in listOf(tariff.externalContent, tariff.overviewExternalContent)) {
                    rows.add(ext?.label ?: ext?.name)
                }
            }
        }
        return rows.filterNotNull().filter { it.isNotEmpty() }
    }

    companion object {
        const val EXTRA_TRF_INFO_BOX = "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX"
        const val EXTRA_LOCATION = "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION"
    }
}
