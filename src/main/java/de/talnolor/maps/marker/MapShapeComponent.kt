package de.talnolor.maps.marker

import de.talnolor.maps.ShapeStyle

/** A shape as a map engine draws it: its look, and taking it off the map. */
interface MapShapeComponent {
    val id: String?
    var zIndex: Float
    var width: Float
    var style: ShapeStyle
    var color: Int
    var outlineColor: Int
    var outlineWidth: Float
    var outlineZIndex: Float
    var isVisible: Boolean
    var hasOutline: Boolean

    /** The shape's look changed: the engine draws it anew. */
    fun markInvalid()

    fun remove()
}
