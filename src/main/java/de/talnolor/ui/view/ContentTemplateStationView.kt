/*
 * Shows a station location as a card: the inflated layout supplies five text-icon modules, a
 * divider, an external-content button and a list for the station's child locations. bindLocation
 * first lets ContentTemplateView bind the five modules and set up the external button from the
 * tariff handler's link. It then hands location.childLocations to a StationAdapter. The adapter
 * inflates one row per child, fills its header, link icon and three modules, and sets a click
 * listener on the whole row.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils

import talnolor.ClickListener2
import talnolor.ContentModule
import talnolor.ExternalLinkNavigator
import talnolor.ItemSpacingDecoration
import talnolor.TariffProvider

class ContentTemplateStationView @JvmOverloads constructor(context: ComponentActivity) :
    ContentTemplateView(context, null) {

    /**
     * Null when the layout has no such list; the safe call in bindLocation then skips the child
     * locations.
     */
    private val recyclerView: RecyclerView?
    private val moduleViews: List<ContentModule>
    private val dividerView: View?
    private val externalButton: Button?

    init {
        LayoutInflater.from(this.context).inflate(R.layout.haf_view_content_template_station, this, true)

        recyclerView = findViewById<RecyclerView>(R.id.list_content_template_views)?.apply {
            addItemDecoration(ItemSpacingDecoration(context))
        }

        // The base class binds these in list order, and it binds all five for every location
        // because its map does not stop at the first one with content.
        moduleViews = listOf(
            findViewById<TextIconContentModuleView>(R.id.content_module_address),
            findViewById<TextIconContentModuleView>(R.id.content_module_spaces),
            findViewById<TextIconContentModuleView>(R.id.content_module_free_spaces),
            findViewById<TextIconContentModuleView>(R.id.content_module_charging_spaces),
            findViewById<TextIconContentModuleView>(R.id.content_module_free_charging_spaces)
        )

        dividerView = findViewById<View>(R.id.divider_bottom)

        externalButton = findViewById<Button>(R.id.button_external_content)
    }

    override fun getModules() = moduleViews

    override fun getDividerView() = dividerView

    override fun getExternalButton() = externalButton

    override fun bindLocation(location: Location, tariffHandler: ExternalLinkNavigator): Boolean {
        super.bindLocation(location, tariffHandler)

        // A new adapter is built on every bind and replaces the previous list's data.
        recyclerView?.adapter = StationAdapter(location.childLocations, tariffHandler)

        // Returns true whatever the base call found about modules or the external button.
        return true
    }

    class StationAdapter(
        private val locations: List<Location>,
        tariffHandler: ExternalLinkNavigator
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Typed as TariffProvider; the assignment compiles only because ExternalLinkNavigator is a
         * subtype of it.
         */
        val tariffHandler: TariffProvider = tariffHandler

        override fun getItemCount() = locations.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only creates StationViewHolder, so this check passes for every
            // row the adapter builds itself.
            if (holder is StationViewHolder) {
                val location = locations[position]

                holder.headerText.text = location.name

                // The link icon marks rows whose child location has external content; a null
                // extCont gives false.
                val hasExternalContent = location.extCont != null
                ViewUtils.setVisible(holder.mspLinkIcon, hasExternalContent)

                for (moduleView in holder.moduleViews) {
                    moduleView.bindLocation(location)
                }

                // Set on every bind because a recycled row would otherwise keep the listener for
                // the location it showed before; the adapter and this row's location go to the
                // listener.
                holder.itemView.setOnClickListener(ClickListener2(1, this, location))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return StationViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.haf_content_template_station_list_item, parent, false)
            )
        }

        /**
         * Looks up the row's views once, when the row is inflated, so each later bind reuses them.
         */
        inner class StationViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            val headerText = v.findViewById<TextView>(R.id.text_header_vehicle_number)
            val mspLinkIcon = v.findViewById<ImageView>(R.id.image_msp_link)
            val moduleViews = listOf<ContentModule>(
                v.findViewById<ChargeLevelContentModuleView>(R.id.content_module_charge_level),
                v.findViewById<TextIconContentModuleView>(R.id.content_module_pricing),
                v.findViewById<ImageContentModuleView>(R.id.content_module_image)
            )
        }
    }
}
