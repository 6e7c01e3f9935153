/*
 * Renders one bitmap marker for a whole map marker group. It inflates a group layout, picks a
 * selected or normal background and draws each item as a single-item marker through
 * MapDataBitmapGenerator. At most four icons are shown, with a dots image added when there are
 * more. The view is measured unconstrained, drawn into an ARGB_8888 bitmap, optionally given a
 * favorite badge, and returned with an anchor fraction. One-item groups and DOT or SMALL sizes
 * yield null.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType

suspend fun renderGroupIcon(
    context: Context,
    markerGroup: MarkerGroup,
    isSelected: Boolean
): BitmapAnchor? {
    var i: Int = 0
    // A single item gets no group icon.
    if (markerGroup.items.size == 1) {
        return null
    }
    val markerSize: MarkerSize = markerGroup.style.markerSize
    // This early return means the later DOT and SMALL branches of both size switches are never
    // reached.
    if (markerSize === MarkerSize.DOT || markerSize === MarkerSize.SMALL) {
        return null
    }
    val inflate: View = View.inflate(context, R.layout.haf_view_group_marker_layout, null)
    val findViewById = inflate.findViewById<View>(R.id.haf_map_marker_group_background)
    if (isSelected) {
        i = R.drawable.haf_map_group_marker_selected
    } else {
        i = R.drawable.haf_map_group_marker
    }
    findViewById.setBackgroundResource(i)
    val linearLayout = inflate.findViewById<View>(R.id.haf_map_marker_group_product_list) as LinearLayout
    val markerGroup2 = markerGroup
    val arrayList = ArrayList<ImageView>(markerGroup2.items.size)
    val it = markerGroup2.items.iterator()
    while (it.hasNext()) {
        val imageView = ImageView(context)
        // Each item is wrapped in its own one-item group. The group reuses the zoom, size and
        // cluster settings, with overlay NONE, type NORMAL, false and 0.
        val singleGroup = MarkerGroup(
            listOf(it.next()), MapMarkerStyleConfig(
                markerGroup.style.minZoomLevel,
                markerGroup.style.markerSize,
                OverlayMode.NONE,
                markerGroup.style.clusterMode,
                markerGroup.style.clusterIcon
            ),
            LocationParamsType.NORMAL,
            false,
            0
        )
        val anchor: BitmapAnchor? = MapDataBitmapGenerator.renderMarker(context, singleGroup)
        // A null anchor from renderMarker throws NullPointerException here.
        imageView.setImageBitmap(anchor!!.bitmap)
        arrayList.add(imageView)
    }
    val list = arrayList as List<ImageView>
    // With more than four items, only the first four icons are added and a dots image follows
    // them. For example, 6 items give 4 icons plus dots, while 4 items give 4 icons and no dots.
    if (list.size > 4) {
        val it2 = list.subList(0, 4).iterator()
        while (it2.hasNext()) {
            linearLayout.addView(it2.next() as View?)
        }
        val imageView2 = ImageView(context)
        val markerSize2: MarkerSize = markerGroup.style.markerSize
        var i2: Int = 0
        when (markerSize2) {
            MarkerSize.DOT, MarkerSize.SMALL -> {}
            MarkerSize.LARGE -> {
                i2 = R.drawable.haf_map_marker_group_large_dots
            }
            MarkerSize.NORMAL, MarkerSize.VERY_SMALL -> {
                i2 = R.drawable.haf_map_marker_group_normal_dots
            }
        }
        imageView2.setImageResource(i2)
        linearLayout.addView(imageView2 as View?)
    } else {
        val it3 = list.iterator()
        while (it3.hasNext()) {
            linearLayout.addView(it3.next() as View?)
        }
    }
    // Both specs have size 0 and mode 0 (UNSPECIFIED), so the layout takes its natural width and
    // height.
    inflate.measure(
        View.MeasureSpec.makeMeasureSpec(
            0,
            0
        ), View.MeasureSpec.makeMeasureSpec(0, 0)
    )
    val marginOffset: Int = context.getResources().getDimensionPixelSize(
        when (markerGroup.style.markerSize) {
            MarkerSize.DOT, MarkerSize.SMALL -> {
                0
            }
            MarkerSize.LARGE -> {
                R.dimen.haf_map_marker_badge_inset_large
            }
            MarkerSize.NORMAL, MarkerSize.VERY_SMALL -> {
                R.dimen.haf_map_marker_badge_inset_normal
            }
        }
    )
    val dimensionPixelSize: Int = context.getResources()
        .getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter)
    val measuredWidth: Int = inflate.getMeasuredWidth()
    val createBitmap: Bitmap = Bitmap.createBitmap(measuredWidth, inflate.getMeasuredHeight(), Bitmap.Config.ARGB_8888)
    val canvas: Canvas = Canvas(createBitmap)
    inflate.layout(inflate.getLeft(), inflate.getTop(), inflate.getRight(), inflate.getBottom())
    inflate.draw(canvas)
    if (markerGroup.type === LocationParamsType.FAVORITE) {
        // Favorite groups get a badge drawn over the rendered view. With a 40 px diameter and a
        // width of 120, the last three arguments are 40, 30 and 80.
        MapDataBitmapGenerator.drawFavoriteBadge(context, canvas, marginOffset, dimensionPixelSize, dimensionPixelSize / 2 + 10, measuredWidth - dimensionPixelSize)
    }
    val integer: Int = context.getResources().getInteger(R.integer.haf_map_offset_bubble_tip)
    // The anchor is centered horizontally. Vertically it is the share of the height above the
    // bubble tip: height 120, bottom 100 and tip 8 give 12 / 120 = 0.1.
    return BitmapAnchor(createBitmap, PointF(0.5f, (canvas.getHeight() - inflate.getBottom() - integer).toFloat() / canvas.getHeight().toFloat()))
}
