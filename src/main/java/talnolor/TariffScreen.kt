package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.data.Connection

/**
 * Shows the tariffs of the connection held by [viewModel] as text rows; the rows follow the
 * view model, so a reload of the tariffs shows up here.
 */
class TariffScreen : BaseScreenFragment() {

    var viewModel: JourneyViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        viewModel?.pairLiveData?.observe(viewLifecycleOwner) { pair ->
            list.removeAllViews()
            for (row in rows(pair?.first)) {
                list.addView(TextView(inflater.context).apply { text = row })
            }
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    /** The texts to show, in order; empty strings are left out. */
    private fun rows(connection: Connection?): List<String> {
        val tariff = connection?.tariff ?: return emptyList()
        val rows = ArrayList<String?>()
        // each content names one tariff offered for the connection
        for (ext in listOf(tariff.overviewExternalContent, tariff.externalContent)) {
            rows.add(ext?.label ?: ext?.name)
        }
        for (message in tariff.messages) {
            rows.add(message.head)
            rows.add(message.text)
        }
        return rows.filterNotNull().filter { it.isNotEmpty() }
    }
}
