/*
 * Shows a RecyclerView list that mixes group headers and network map rows: items holds the rows in
 * order, and groupPositions names the positions among them that are headers. A header position
 * must hold a MapGroup, and every other position must hold a NetworkMapPlan. Download progress
 * lives in downloadProgressById, keyed by network id. After changing it, callers notify a row with
 * PAYLOAD_PROGRESS so that only its download state is redrawn. notifyNetworkChanged, or any notify
 * without a payload, rebinds the whole row.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.Bindable
import de.talnolor.utils.ViewUtils
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

class NetworkListAdapter(
    @JvmField val context: Context,
    @JvmField val key: String?,
    @JvmField val showEmpty: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var actionListener: NetworkActionListener? = null
    @JvmField
    var cancelListener: NetworkActionListener? = null

    /**
     * Rows in display order; getItemCount, getItemId and both bind methods index into it by
     * adapter position.
     */
    @JvmField
    var items = LinkedList<Any>()
    /**
     * Adapter positions drawn as group headers; getItemViewType checks each position against it,
     * so it has to be kept in step with items.
     */
    @JvmField
    var groupPositions = LinkedList<Int>()

    @JvmField
    var marker: NetworkItemMarker? = null
    /**
     * Download progress per network id; a missing entry hides the progress bar and cancel button
     * and, together with isDownloaded, selects the state text in updateDownloadState.
     */
    @JvmField
    var downloadProgressById: MutableMap<String, Int> = HashMap()

    interface NetworkItemMarker

    /*
     * Interfaces
     */

    interface NetworkActionListener {
        fun onNetworkAction(item: NetworkMapPlan?)
    }

    /*
     * View managing
     */

    init {
        // Called in init so it runs before any observer is registered, since RecyclerView refuses
        // to change stable ids once observers exist.
        setHasStableIds(true)
    }

    /**
     * Scans every row and notifies each NetworkMapPlan whose id matches, so duplicates are all
     * refreshed; with no payload, each one gets a full bind.
     */
    fun notifyNetworkChanged(networkId: String) {
        for (i in 0 until itemCount) {
            val item = items[i]
            if (item is NetworkMapPlan && item.id == networkId) {
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount() = items.size
    /**
     * The id is the position itself, so with stable ids a row's id follows its index, not the
     * network it shows.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * 1 selects the header layout and 0 the network row layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
        if (groupPositions.contains(position)) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder types pass this cast because NetworkLineViewHolder extends
        // NetworkGroupViewHolder; the empty payload list makes bind do a full redraw.
        val holderStyle = holder as NetworkGroupViewHolder
        holderStyle.bind(Pair(items[position], emptyList<Any>()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            NetworkGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_network_group, parent, false))
        } else {
            val networkItemView = LayoutInflater.from(context).inflate(R.layout.haf_view_network_line, parent, false)
            // Each row holder gets its own click and long-click handlers, both built around this
            // adapter.
            val holder = NetworkLineViewHolder(networkItemView, NetworkMapDownloadListener(this), NetworkLongClickHandler(this))

            holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The payloads that RecyclerView collected for the row are passed through; an empty list
        // means a full bind.
        val holderStyle = holder as NetworkGroupViewHolder
        holderStyle.bind(Pair(items[position], payloads))
    }

    open class NetworkGroupViewHolder constructor(view: View) : RecyclerView.ViewHolder(view), Bindable<Pair<Any, List<Any>>> {

        @JvmField
        val titleView = view.findViewById<TextView>(R.id.text_network_title)

        override fun bind(model: Pair<Any, List<Any>>) {
            // Throws ClassCastException if a header position holds anything other than a MapGroup.
            val survey = model.first as MapGroup

            titleView?.let {
                if (survey.title != null) {
                    it.text = survey.title
                } else {
                    it.text = ""
                }
                // A null or empty title hides the view.
                ViewUtils.setVisible(it, !TextUtils.isEmpty(survey.title))
            }
        }

    }

    inner class NetworkLineViewHolder constructor(
        view: View, clickHandler: NetworkActionListener, longClickHandler: NetworkLongClickHandler
    ) : NetworkGroupViewHolder(view) {

        @JvmField
        val previewImage = view.findViewById<OnlineImageView>(R.id.image_network_preview)
        @JvmField
        val stateView = view.findViewById<TextView>(R.id.text_network_state)
        @JvmField
        val validationView = view.findViewById<TextView>(R.id.text_network_validation)
        @JvmField
        val authorView = view.findViewById<TextView>(R.id.text_network_author)
        @JvmField
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_network_loading)
        @JvmField
        val cancelButton = view.findViewById<View>(R.id.progress_network_cancel)

        /**
         * The network this holder last showed; updateDownloadState sets it, and bind compares
         * against it to decide whether to show the placeholder preview.
         */
        @JvmField
        var boundNetwork: NetworkMapPlan? = null

        init {
            // The listeners receive this holder rather than an item and are set only once, when
            // the holder is created.
            view.setOnClickListener(NetworkLineClickListener(this, clickHandler))
            view.setOnLongClickListener(LongClickHandler(this, longClickHandler))
        }

        override fun bind(model: Pair<Any, List<Any>>) {
            val item = model.first as NetworkMapPlan
            val payloads = model.second

            // An empty payload list means a full bind, a list holding PAYLOAD_PROGRESS only
            // refreshes the download state, and any other payload changes nothing.
            if (payloads.isEmpty()) {
                val progress = downloadProgressById[item.id]

                val context = itemView.context
                val previousNetwork = boundNetwork
                updateDownloadState(item, progress)

                // preview
                previewImage?.let {
                    it.scaleType = ImageView.ScaleType.CENTER_INSIDE

                    // The placeholder is restored when the holder switches to another network, the
                    // network has no preview, or it is not downloaded; rebinding the same
                    // downloaded network that has a preview keeps the current image while the URL
                    // loads.
                    if (previousNetwork !== item || !item.hasPreview() || !item.isDownloaded) {
                        it.setImageResource(R.drawable.haf_netzplan_preview)
                    }

                    // The URL is requested on every full bind, whichever branch ran above.
                    it.setImageUrl(item.previewUrl, NetworkPreviewCallback(context, item))
                }

                // name
                ViewUtils.setText(titleView, item.name)

                // validation date
                validationView?.let {
                    // Visibility is set on every bind, so a recycled holder shows the date again
                    // for later items that do have one.
                    if (item.validSince() != null) {
                        // The date is formatted with day, abbreviated month and four-digit year in
                        // the device's default locale.
                        it.text = context.getString(R.string.haf_network_valid_since, item.validSince()!!.formatPattern("d. MMM yyyy", Locale.getDefault()))
                        ViewUtils.setVisible(it, true)
                    } else {
                        ViewUtils.setVisible(it, false)
                    }
                }

                // "by"
                authorView?.let {
                    // A null author hides the line, but an empty author still shows it with the
                    // format text around it.
                    if (item.author != null) {
                        it.text = context.getString(R.string.haf_network_author, item.author)
                        ViewUtils.setVisible(it, true)
                    } else {
                        ViewUtils.setVisible(it, false)
                    }
                }
            } else if (payloads.contains(PAYLOAD_PROGRESS)) {
                // Only the state text, progress bar and cancel button change here; the preview,
                // title, date and author keep their last values.
                updateDownloadState(item, downloadProgressById[item.id])
            }
        }

        /**
         * Sets boundNetwork first; bind reads it before calling this, so the preview check above
         * compares against the network the holder showed before.
         */
        fun updateDownloadState(item: NetworkMapPlan, progress: Int?) {
            boundNetwork = item

            val context = itemView.context
            progressBar.let { progressBar ->
                stateView?.let {
                    // The state text and color are written only for a positive download size.
                    if (item.downloadSize() > 0) {
                        // A progress of 100 counts like no progress while isDownloaded is false,
                        // so the available-size text shows; the size is divided by 1024 twice,
                        // e.g. 5242880 becomes 5.0.
                        if (!item.isDownloaded && (progress == null || progress == 100)) {
                            // not yet downloaded
                            it.text = it.resources.getString(R.string.haf_network_state_inactive, item.downloadSize() / 1024.0 / 1024.0)
                            it.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_available))
                        } else {
                            // already downloaded or download progress
                            if (progress != null) {
                                progressBar.progress = progress
                                // downloading
                                it.text = it.resources.getString(R.string.haf_network_downloading_item, progress)
                            } else {
                                // download complete
                                it.text = it.resources.getString(R.string.haf_network_state_active, item.downloadSize() / 1024.0 / 1024.0)
                            }
                            // Downloading and downloaded rows share the complete color.
                            it.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_complete))
                        }
                    }
                }

                // Visibility depends only on whether progress is present, not on which text branch
                // ran above.
                ViewUtils.setVisible(progressBar, progress != null)
                ViewUtils.setVisible(cancelButton, progress != null)

                // Replaced on every update so that the cancel button of a recycled holder targets
                // the item now bound.
                cancelButton.setOnClickListener(NetworkCancelListener(context, item))
            }
        }
    }

    companion object {
        // payload marking a download progress update
        @JvmField
        val PAYLOAD_PROGRESS = Object() as Any
    }
}
