/*
 * Content template for one kind of location content. It inflates its own layout into the base
 * ContentTemplateView and gives the base class four content modules, an external-content button
 * and a divider through the overridden getters. All views are looked up once in init, so the
 * getters always return the same instances.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import de.talnolor.common.R
import talnolor.ContentModule

class ContentTemplateBookeeView(context: ComponentActivity) : ContentTemplateView(context, null) {

    private val contentModules: List<ContentModule>
    private val externalButton: Button
    private val divider: View

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_bookee, this, true)

        // The modules are listed as charge level, pricing, address, image; the base class receives
        // them in this order.
        contentModules = listOf(
                findViewById(R.id.content_module_charge_level),
                findViewById(R.id.content_module_pricing),
                findViewById(R.id.content_module_address),
                findViewById(R.id.content_module_image))

        externalButton = findViewById(R.id.button_external_content)
        this.divider = findViewById(R.id.divider)
    }

    override fun getModules() = contentModules

    override fun getExternalButton() = externalButton

    override fun getDividerView() = divider
}
