/*
 * Builds the screen in code as a scroll view over one vertical list. Plain text rows from the info
 * box and location arguments come first. Then, when the connection or location argument yields a
 * tariff, each of its tariff groups adds a clickable header followed by the list of its entries.
 * Each group's open state lives in an ExpandableList.Group that starts expanded. Its change
 * callback shows or hides the entries, and the header's click listener gets a holder that carries
 * that state.
 */
package de.talnolor.tariff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import kotlinx.serialization.json.Json
import talnolor.BaseScreenFragment
import talnolor.ExpandableList
import talnolor.JourneyEncoder
import talnolor.TariffGroupClickListener
import talnolor.TariffListFactory
import talnolor.getNavController

/**
 * Lists the tariffs given in the arguments: those of a tariff info box as text rows, or those of a
 * connection or a location as groups that open and close, each tariff with the link that sells it.
 */
class TariffListScreen : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        for (row in rows()) {
            list.addView(TextView(inflater.context).apply { text = row })
        }
        val arguments = requireArguments()
        // The connection's tariff comes first. The location's tariff is used only when there is no
        // connection or the connection has no tariff.
        val connection = arguments.getString(EXTRA_CONNECTION)?.let(JourneyEncoder::decodeDataObject)
        val tariff = connection?.tariff ?: arguments.getLocation(EXTRA_LOCATION)?.tariff
        if (tariff != null) {
            // One link handler serves every entry of every group.
            val links = ExternalLinkClickHandler(requireActivity(), getNavController())
            val expandable = ExpandableList()
            for (group in TariffListFactory.create(requireContext(), tariff, false, connection).getTariffGroups().filterNotNull()) {
                // Groups start expanded, so all entries show until a header is tapped.
                val state = ExpandableList.Group(true).also { expandable.groups.add(it) }
                val header = inflater.inflate(R.layout.haf_view_tariff_group_header, list, false)
                val caption = TariffCaptionView(inflater.context).apply {
                    setCaptionText(group.title)
                    setMessages(group)
                }
                (header as ViewGroup).addView(caption, 0, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                val entries = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
                group.tariffs.forEach { entries.addView(TariffEntryView(inflater.context, it, links)) }
                val holder = GroupViewHolder(header, state)
                // Only this callback ties the group's state to its entries' visibility. The
                // entries are added right after their header, so they appear beneath it.
                state.setOnChanged { ViewUtils.setVisible(entries, state.expanded) }
                header.setOnClickListener(TariffGroupClickListener(holder))
                list.addView(header)
                list.addView(entries)
            }
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    /** The texts to show, in order; empty strings are left out. */
    private fun rows(): List<String> {
        val arguments = requireArguments()
        val rows = ArrayList<String?>()
        val box = arguments.getParcelable<JsonParcel>(EXTRA_TRF_INFO_BOX)
        if (box != null) {
            // The info box arrives as JSON inside a JsonParcel. Malformed JSON makes the decoding
            // throw, and the view is then not created.
            val infoBox = Json.decodeFromString(TariffInfoBox.serializer(), box.json)
            rows.add(infoBox.headerText)
            rows.add(infoBox.descriptionText)
            infoBox.screens?.let { rows.addAll(it) }
        }
        arguments.getLocation(EXTRA_LOCATION)?.let { rows.add(it.name) }
        // Null and empty texts are dropped. A header "A" with no description, screens ["", "B"]
        // and a location named "C" give the rows A, B, C.
        return rows.filterNotNull().filter { it.isNotEmpty() }
    }

    /** The header of a tariff group: its title and the mark that shows whether it is open. */
    class GroupViewHolder(view: View, private val group: ExpandableList.Group?) {
        @JvmField
        val expandIndicator: ImageView = view.findViewById(R.id.image_tariff_group_expand)

        init {
            // The indicator matches the group's state as soon as the holder exists. A null group
            // shows as collapsed.
            updateExpandIndicator(expandIndicator, group?.expanded ?: false)
        }

        fun getGroup(): ExpandableList.Group? = group

        companion object {
            /**
             * An expanded group shows the collapse icon and description, and a collapsed one shows
             * the expand ones, so the mark names what a tap will do.
             */
            @JvmStatic
            fun updateExpandIndicator(indicator: View, expanded: Boolean) {
                (indicator as ImageView).setImageResource(if (expanded) R.drawable.haf_ic_events_collapse_inv else R.drawable.haf_ic_events_expand_inv)
                indicator.contentDescription = indicator.context.getString(if (expanded) R.string.haf_descr_collapse else R.string.haf_descr_expand)
            }
        }
    }

    companion object {
        const val EXTRA_TRF_INFO_BOX = "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX"
        const val EXTRA_LOCATION = "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION"
        const val EXTRA_CONNECTION = "de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION"
    }
}
