package de.talnolor.maps.flyout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import talnolor.LifecycleHolder

/**
 * The panel that slides up over the map with the details of what was picked on it. It shows one
 * [FlyoutProvider] at a time: the provider's header, content and footer views, top to bottom, in
 * [view], the panel of [slidingPanel]. While its host is stopped (FlyoutRegisterHostObserver) a
 * provider waits in [pendingProvider].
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

    /** The screen the panel shows on, whose lifecycle its providers follow; null while it is stopped. */
    var hostOwner: LifecycleHolder? = null

    /** The host's fragments, for providers that show a fragment; null while the host is stopped. */
    var fragmentManager: FragmentManager? = null

    /** The panel's view. */
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }

    /** The expanded provider's content, between its header and footer. */
    private val contentContainer = FlyoutExpandedContentContainer(context, null)

    /** What the map screen lays over the map: [view] slides up in it from the bottom. */
    val slidingPanel = SlidingUpPanelLayout(context).apply {
        panelHeight = 0
        addView(View(context))
        addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
    }

    /** The provider (and its state) to open once the host starts again. */
    var pendingProvider: FlyoutProvider? = null
    var pendingState: State? = null

    val handler = Handler(Looper.getMainLooper())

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

    fun currentState(): State = state

    /**
     * Closes the provider shown before and shows [provider] in [state]; the panel does not slide, so [animate] changes nothing.
     * While the host is stopped the provider waits for its start.
     */
    fun openProvider(provider: FlyoutProvider, state: State, animate: Boolean) {
        if (hostOwner == null) {
            pendingProvider = provider
            pendingState = state
            return
        }
        this.provider?.let { dismissProvider(it) }
        this.provider = provider
        this.state = state
        hostOwner?.let { provider.attachToFlyout(this, it) }
        slidingPanel.topInset = provider.getTopOffset()
        showProvider(provider)
    }

    fun showProvider(provider: FlyoutProvider) {
        view.removeAllViews()
        contentContainer.removeAllViews()
        provider.createContentView(contentContainer).takeIf { state == State.EXPANDED }?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            contentContainer.addView(it)
        }
        listOfNotNull(provider.getHeaderView().takeIf { provider.isHeaderVisible() }, contentContainer.takeIf { it.childCount > 0 }, provider.getFooterView())
            .forEach { (it.parent as? ViewGroup)?.removeView(it); view.addView(it) }
        view.visibility = View.VISIBLE
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        provider.onShown()
    }

    /** Shows the provider's header and footer without its content. */
    fun collapse() {
        val provider = provider ?: return
        state = State.COLLAPSED
        showProvider(provider)
    }

    fun hideProvider(provider: FlyoutProvider) {
        hide()
    }

    /** Slides the panel out of view; its provider stays. */
    fun hide() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
        view.visibility = View.GONE
    }

    fun dismissProvider(provider: FlyoutProvider) {
        hideProvider(provider)
        view.removeAllViews()
        this.provider = null
        state = State.CLOSED
        provider.onClosed(false, true)
    }

    companion object {
        /** How long after its host's start the panel takes up its state again, in ms. */
        const val START_DELAY = 300L
    }
}
