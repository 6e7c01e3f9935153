package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.TariffData

/**
 * Shows the tariffs of a tariff search as text rows. Given only a request, it runs the search
 * itself when first shown.
 */
class TariffSearchResultScreen : BaseScreenFragment() {

    private var request: TariffSearchRequest? = null
    private var result: TariffSearchResult? = null
    private var rows: LinearLayout? = null

    fun setRequest(request: TariffSearchRequest) {
        this.request = request
    }

    fun setResult(result: TariffSearchResult) {
        this.result = result
        showRows()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_tariffsearch)
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        rows = list
        val request = request
        if (result != null) {
            showRows()
        } else if (request != null) {
            val navigation = (requireActivity() as NavigationHost).viewNavigation
            Thread(TariffSearchTask(TariffSearchSource(request.sourceId), request,
                TariffSearchCallback(requireActivity(), navigation, false, this, false))).start()
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onDestroyView() {
        rows = null
        super.onDestroyView()
    }

    private fun showRows() {
        val list = rows ?: return
        list.removeAllViews()
        val result = result ?: return
        for (tariff in listOfNotNull(result.first, result.second, result.third)) {
            for (text in rowsOf(tariff)) {
                list.addView(TextView(list.context).apply { this.text = text })
            }
        }
    }

    // A tariff's rows are its messages (head, then text); its fare sets carry no text yet.
    private fun rowsOf(tariff: TariffData): List<String> =
        tariff.messages.mapNotNull { listOfNotNull(it.head, it.text).joinToString(" ").ifEmpty { null } }
}
