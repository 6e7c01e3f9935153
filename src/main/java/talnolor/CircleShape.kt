/*
 * Wraps a MapCircle as a map shape component, copying its center, radius, width, style, colours
 * and highlight flag once at construction. Deleting the drawn shape goes through handle's binder,
 * and a RemoteException from it is rethrown as RuntimeRemoteException.
 */
package talnolor

import android.os.RemoteException
import de.talnolor.maps.MapCircle
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.marker.MapShapeComponent

class CircleShape(circle: MapCircle) : MapShapeComponent {

    @JvmField
    val center = circle.center
    @JvmField
    val radius = circle.radius

    @JvmField
    var handle: ShapeHandle? = null

    override val id: String? = null

    /**
     * Lifted by 1005 over the circle's own value, so a zIndex of 2 becomes 1007.
     */
    override var zIndex: Float = circle.zIndex + 1005f

    override var width = circle.width

    override var style: ShapeStyle = circle.style

    override var color: Int = circle.colorBg

    override var outlineColor: Int = circle.colorFg

    override var outlineWidth: Float = 0f

    override var outlineZIndex: Float = 0f

    override var isVisible: Boolean = true

    override var hasOutline: Boolean = circle.highlight


    // Invalidation removes the drawn circle, just like remove().
    override fun markInvalid() {
        handle?.let { handle ->
            try {
                handle.binder.remove()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    override fun remove() {
        handle?.let { handle ->
            try {
                handle.binder.remove()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }
}
