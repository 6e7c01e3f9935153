package de.talnolor.maps.flyout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import de.talnolor.map.screen.MapScreen
import talnolor.LifecycleHolder
import java.util.Locale

/**
 * Owns a lifecycle that starts at STARTED, turns RESUMED once attached to a flyout and ends at
 * DESTROYED when closed; a provider closed when its host stopped is resumed on a new one.
 */
abstract class FlyoutProvider(context: Context) : LifecycleHolder {

    /**
     * Set before init sets its first state; onOwnerResumed replaces a destroyed one.
     */
    var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    @JvmField
    val maxExpandHeight: Flyout.HeightConstraint.Default = Flyout.HeightConstraint.DEFAULT

    @JvmField
    val draggable: Boolean = true

    @JvmField
    val collapsible: Boolean = true

    @JvmField
    val expandable: Boolean = true

    @JvmField
    val closable: Boolean = true

    @JvmField
    var flyout: Flyout? = null

    @JvmField
    val context: Context = context

    override val lifecycle: Lifecycle
        get() = this.lifecycleRegistry

    /**
     * Settings go to the flyout before the lifecycle resumes, so observers that react to RESUMED
     * see a configured flyout.
     */
    fun attachToFlyout(flyout: Flyout, lifecycleHolder: LifecycleHolder) {
        this.flyout = flyout

        flyout.setMaxExpandHeightConstraint(getMaxExpandHeight())
        flyout.draggable = isDraggable()

        onOwnerResumed(lifecycleHolder)
    }

    open fun isClosable(): Boolean = closable

    abstract fun getFlyoutType(): TalnolorDataTypes.FlyoutType

    open fun getTypeName(): String {
        val type: TalnolorDataTypes.FlyoutType = getFlyoutType()
        val typeName = type.name
        // Uses the default locale, so the type name can differ between device languages.
        return typeName.lowercase(Locale.getDefault())
    }

    abstract fun createFragment(): Fragment?

    open fun isCollapsible(): Boolean = collapsible

    open fun isDraggable(): Boolean = draggable

    open fun isExpandable(): Boolean = expandable

    abstract fun isHeaderVisible(): Boolean

    open fun getMaxExpandHeight(): Flyout.HeightConstraint = maxExpandHeight

    abstract fun createContentView(parent: ViewGroup): View?

    abstract fun getHeaderView(): View?

    abstract fun getFooterView(): View?

    fun hideFromFlyout() {
        // Acts only while this provider is the one the flyout shows; otherwise nothing happens.
        flyout?.let { flyout ->
            if (flyout.currentProvider() == this) {
                flyout.hideProvider(this)
            }
        }
    }

    fun showInFlyout() {
        flyout?.let { flyout ->
            if (flyout.currentProvider() == this) {
                flyout.showProvider(this)
            }
        }
    }

    /**
     * Runs show, then hide, then dismiss, each only while this provider is still current.
     */
    fun dismissFromFlyout() {
        showInFlyout()
        hideFromFlyout()

        flyout?.let { flyout ->
            if (flyout.currentProvider() == this) {
                flyout.dismissProvider(this)
            }
        }
    }

    /** The map screen that the flyout shows on. */
    val mapHost: MapScreen get() = flyout?.hostOwner as MapScreen

    /** The space that the expanded flyout leaves free at the top of the map, in pixels. */
    open fun getTopOffset(): Int = 0

    /** Builds the views anew (e.g. once the content is loaded), while this provider shows. */
    fun reloadContent() = showInFlyout()

    /** The expanded content changed its size: the panel measures it again. */
    fun notifyExpandedContentChanged() {
        flyout?.slidingPanel?.requestLayout()
    }

    open fun shouldTrack(event: Int): Boolean = true

    open fun onExpanded() {
        // The codes 1, 2 and 3 passed to shouldTrack stand for expanded, collapsed and closed;
        // overrides can suppress each one.
        if (shouldTrack(1)) {
            Webbug.trackEvent("mapflyout-expanded")
        }
    }

    open fun onCollapsed() {
        if (shouldTrack(2)) {
            Webbug.trackEvent("mapflyout-collapsed")
        }
    }

    open fun onShown() {}

    open fun onOwnerResumed(owner: LifecycleHolder) {
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    open fun onClosed(forceClose: Boolean, impression: Boolean) {
        if (shouldTrack(3)) {
            Webbug.trackEvent("mapflyout-closed")
        }
        // DESTROYED is final for a LifecycleRegistry, so a closed provider that is resumed
        // again (its host started again) gets a new one in onOwnerResumed.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Runs after the property initializers above, so the registry exists by the time this sets
     * STARTED.
     */
    init {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }
}
