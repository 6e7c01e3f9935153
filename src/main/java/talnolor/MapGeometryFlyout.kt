/*
 * Map flyout for a MapGeometry whose content is a UrlFlyout built from the geometry's URL. Without
 * a URL there is no content, so the header is hidden and the flyout cannot collapse. The header
 * layout is returned as the footer view.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.MapGeometry
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Flyout for a MapGeometry.
 * If the geometry has no URL, it is loaded by its id and the flyout content is reloaded.
 */
class MapGeometryFlyout(context: Context, private var geometry: MapGeometry) : FlyoutProvider(context) {

    /**
     * Title and icon are set once from the initial geometry, so a geometry loaded later does not
     * change them; the icon resource name gets the "haf_" prefix.
     */
    private val headerView = View.inflate(context, R.layout.haf_flyout_simple_header, null).apply a@{
        findViewById<TextView>(R.id.text_title)?.apply {
            text = geometry.getTitle()
            ViewUtils.setDrawableLeft(this, GraphicUtils.getDrawableResByName(context, "haf_${geometry.iconResName}"))
        }
    }
    /**
     * Looked up on first access, which happens inside the loading coroutine.
     */
    private val progressBar by lazy { headerView.findViewById<View>(R.id.progress_location_loading) }

    private var webFlyout: UrlFlyout? = null
    // evaluated on each access, so a URL loaded later is taken into account
    private val headerVisible get() = getOrCreateContent() != null
    private val contentCollapsible get() = getOrCreateContent() is UrlFlyout
    override fun getFlyoutType() = FlyoutType.MAP_GEOMETRY
    override fun getHeaderView() = null
    override fun getFooterView() = headerView
    override fun createFragment() = null
    override fun createContentView(container: ViewGroup) = getOrCreateContent()?.contentView

    /**
     * A created UrlFlyout is cached in webFlyout. While the URL is null, null is stored and the
     * lookup runs again on the next call, so a URL from a geometry loaded later is still picked
     * up.
     */
    private fun getOrCreateContent(): FlyoutContent? = webFlyout ?: let {
        geometry.getUrl()?.let {
            UrlFlyout(context, it).apply {
                // Content changes inside the UrlFlyout are reported to the flyout as
                // expanded-content changes.
                callback = {
                    notifyExpandedContentChanged()
                }
            }
        }.also {
            webFlyout = it
        }
    }

    override fun isHeaderVisible() = headerVisible
    override fun isCollapsible() = contentCollapsible
    override fun onCollapsed() {
        getOrCreateContent()?.onCollapsed()
    }

    override fun onExpanded() {
        getOrCreateContent()?.onExpanded()
    }

    init {
        if (geometry.getUrl() == null) {
            // The load runs only once the lifecycle has reached at least the started state.
            lifecycleScope.launchWhenStarted {
                progressBar.visibility = View.VISIBLE
                withContext(Dispatchers.IO) {
                    TalnolorGeoFeatureRequest.getGeoFeatureDetails(context, geometry.getId())
                }?.let {
                    geometry = it
                    // webFlyout is still null, so the new geometry's URL is used when content is
                    // next requested.
                    reloadContent()
                }
                progressBar.visibility = View.GONE
            }
        }
    }
}
