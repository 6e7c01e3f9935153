package de.talnolor.maps.flyout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import talnolor.LifecycleHolder

/**
 * The panel that slides up over the map with the details of what was picked on it. It shows one
 * [FlyoutProvider] at a time: the provider's header, content and footer views, top to bottom.
 */
open class Flyout(context: Context) {

    /** How far the panel may expand. */
    sealed class HeightConstraint {
        /** As far as its content needs. */
        object Default : HeightConstraint()

        companion object {
            @JvmField
            val DEFAULT = Default
        }
    }

    /** How far the panel is open; everything above CLOSED shows. */
    enum class State { CLOSED, COLLAPSED, EXPANDED }

    /** The screen the panel shows on, whose lifecycle its providers follow. */
    var hostOwner: LifecycleHolder? = null

    /** The panel's view that the map screen lays over the map. */
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }

    var draggable: Boolean = true

    var maxExpandHeightConstraint: HeightConstraint = HeightConstraint.DEFAULT
        private set

    /** The provider shown now. */
    var provider: FlyoutProvider? = null
        private set
    private var state = State.CLOSED

    fun setMaxExpandHeightConstraint(constraint: HeightConstraint) {
        maxExpandHeightConstraint = constraint
    }

    fun currentProvider(): FlyoutProvider? = provider

    /** Closes the provider shown before and shows [provider] in [state]; the panel does not slide, so [animate] changes nothing. */
    fun openProvider(provider: FlyoutProvider, state: State, animate: Boolean) {
        this.provider?.let { dismissProvider(it) }
        this.provider = provider
        this.state = state
        hostOwner?.let { provider.attachToFlyout(this, it) }
        showProvider(provider)
    }

    fun showProvider(provider: FlyoutProvider) {
        view.removeAllViews()
        listOfNotNull(provider.getHeaderView().takeIf { provider.isHeaderVisible() }, provider.createContentView(view).takeIf { state == State.EXPANDED }, provider.getFooterView())
            .forEach { (it.parent as? ViewGroup)?.removeView(it); view.addView(it) }
        view.visibility = View.VISIBLE
        provider.onShown()
    }

    fun hideProvider(provider: FlyoutProvider) {
        view.visibility = View.GONE
    }

    fun dismissProvider(provider: FlyoutProvider) {
        hideProvider(provider)
        view.removeAllViews()
        this.provider = null
        state = State.CLOSED
        provider.onClosed(false, true)
    }
}
