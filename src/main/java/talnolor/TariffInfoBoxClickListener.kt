/*
 * Handles a click on a tariff info box when the adapter has an info box callback. It either opens
 * the box's external link or shows a TariffListScreen for the box's screens. The callback must be
 * an ActivityLocationHandler, which supplies the activity, location, preferences and search
 * provider used along both paths.
 */
package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.TariffGroup
import de.talnolor.tariff.TariffListScreen
import de.talnolor.tracking.Webbug
import de.talnolor.utils.JsonParcel

class TariffInfoBoxClickListener(@JvmField val screen: TariffOverviewAdapter.TariffViewHolder,
                                 @JvmField val groupDefinition: TariffGroup,
                                 @JvmField val tariffInfoBox: TariffInfoBox) : View.OnClickListener {

    override fun onClick(v: View) {
        // With no callback set on the adapter, the click does nothing.
        screen.adapter.infoBoxCallback?.let { callback ->
            val handler = callback as ActivityLocationHandler
            tariffInfoBox.let { trfInfo ->
                val extLink = trfInfo.externalLink
                // Read once and used by both branches, to open the link or to show the screen.
                val navigation = handler.searchProvider
                // A link without content falls through to the screens branch.
                if (extLink != null && extLink.content != null) {
                    // Before the link is opened, it is given the handler's location and
                    // preferences and the box itself.
                    extLink.connection = handler.location
                    extLink.requestParams = handler.preferences
                    extLink.tariffInfoBox = trfInfo
                    ExternalLinkUtils.openLink(handler.activity, extLink, navigation, "tariffinfobox-selected")
                } else {
                    // A null or empty screen list leaves the click without effect.
                    trfInfo.screens?.takeIf { it.isNotEmpty() }?.let {
                        val bundle = Bundle()
                        // The box and its group travel as JSON parcels under keys named after
                        // TariffListScreen, set as that screen's arguments.
                        bundle.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                            JsonParcel(JsonParcel.Payload.FromSerializableX(trfInfo, TariffInfoBox.serializer())))
                        bundle.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF",
                            JsonParcel(JsonParcel.Payload.FromSerializableX(groupDefinition, TariffGroup.serializer())))
                        val navCompoment = TariffListScreen()
                        navCompoment.arguments = bundle
                        // Only this path tracks here; the link path passes the same event name to
                        // ExternalLinkUtils instead.
                        Webbug.trackEvent("tariffinfobox-selected", Webbug.Parameter("type", "tariff-overview"))
                        navigation.show(navCompoment, 7)
                    }
                }
            }
        }
    }

}
