/*
 * Content template for points of interest. It inflates its layout, gives the base
 * ContentTemplateView five text-and-icon modules, and adds a free-text description taken from the
 * location's content style attributes under the key "BT". bindLocation first lets the base class
 * bind the modules, then sets the description. It reports the template as visible when the base
 * result is true or the description view ended up visible.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import talnolor.ExternalLinkNavigator

class ContentTemplatePoiView(context: ComponentActivity) : ContentTemplateView(context, null) {
    val descriptionText: TextView
    private val contentModules: List<TextIconContentModuleView>

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_poi, this, true)
        descriptionText = findViewById(R.id.haf_content_module_description)
        contentModules = listOf(
                findViewById(R.id.haf_content_module_address),
                findViewById(R.id.haf_content_module_website),
                findViewById(R.id.haf_content_module_email),
                findViewById(R.id.haf_content_module_phone),
                findViewById(R.id.haf_content_module_hours)
        )
    }

    override fun getModules() = contentModules

    override fun bindLocation(location: Location, tariffHandler: ExternalLinkNavigator): Boolean {
        val visible = super.bindLocation(location, tariffHandler)
        // This is null when the location has no content style, no attributes or no "BT" entry, and
        // that null is passed on to setTextAndVisibility.
        val description = location.contentStyle?.attributes?.get("BT")
        ViewUtils.setTextAndVisibility(descriptionText, description)
        return visible || descriptionText.visibility == View.VISIBLE
    }
}
