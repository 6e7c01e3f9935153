package de.talnolor.ui.view

import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.activity.ComponentActivity

import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils

import talnolor.ContentModule
import talnolor.ExternalLinkNavigator
import talnolor.TariffButtonClickListener

/**
 * Base for location templates. Subclasses supply modules, divider and external button. With the
 * defaults there are no modules and no button.
 */
abstract class ContentTemplateView @JvmOverloads constructor(context: ComponentActivity, attrs: AttributeSet? = null) : FrameLayout (context, attrs) {

    open fun getModules() : List<ContentModule> {
        return defaultModules
    }

    open fun getDividerView() : View? = null

    open fun getExternalButton() : Button? = null

    private val defaultModules = emptyList<ContentModule>()

    init {
        // Fills the parent's width and wraps its content in height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /** Bind the given [location] to this view
     * and its sub views and show "external Content" button
     * if [location] has external Content assigned.
     *
     * @return True if the [location] has content. False otherwise.
     */
    open fun bindLocation(location: Location, tariffHandler: ExternalLinkNavigator) : Boolean {
        //Bind location to [ContentModule] views that should show content of the Location
        val hasModuleContent = getModules().map { moduleView -> moduleView.bindLocation(location) }.firstOrNull { bound -> bound } != null

        // When no link is created, the button and divider keep whatever text, listener and
        // visibility they already had.
        val externalReference = tariffHandler.createLink(location.extCont, null, location)
        if (externalReference != null) {
            val externalLabel = (externalReference.getLabel())

            getExternalButton()?.apply {
                text = externalLabel
                setOnClickListener(TariffButtonClickListener(externalReference))
                // The button stays hidden when the label is null or empty, even though a link
                // exists.
                ViewUtils.setVisible(this, !externalLabel.isNullOrEmpty())
            }

            ViewUtils.setVisible(getDividerView(), !externalLabel.isNullOrEmpty())
        }

        // Every module is bound, because map runs before firstOrNull. The result is true when any
        // module reported content or the button is visible.
        return hasModuleContent || getExternalButton()?.visibility == View.VISIBLE
    }

}
