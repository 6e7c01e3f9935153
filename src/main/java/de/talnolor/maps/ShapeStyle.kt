package de.talnolor.maps

/** How a shape's outline is drawn. */
enum class ShapeStyle {
    SOLID,
    DOTTED_STROKED,
    DASHED_STROKED
}
