/*
 * Immutable record for a group in a vector image. It holds a name, a rotation about a pivot, a
 * scale and a translation, a clip path and a list of child records, and supports value equality
 * and iteration over its children. The no-argument constructor gives the identity transform: no
 * rotation, scale 1 on both axes, no translation, an empty name, and no clip path or children.
 */
package talnolor

import androidx.compose.ui.graphics.vector.PathNode

/**
 * Eine Gruppe von Vektorpfaden mit Name, Transformationen (Drehung um einen Pivot, Skalierung, Verschiebung),
 * Clip-Pfad und weiteren [children].
 */
class VectorGroup : BaseRecord, Iterable<BaseRecord> {

    val clipPathData: List<PathNode>
    val children: List<BaseRecord>
    val name: String
    val pivotX: Float
    val pivotY: Float
    val rotation: Float
    val scaleX: Float
    val scaleY: Float
    val translationX: Float
    val translationY: Float

    constructor() : this("", 0.0f, 0.00f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, emptyList(), emptyList())

    /**
     * The parameter order differs from the field order: rotation comes before the pivot, and
     * pathData is stored as clipPathData.
     */
    constructor(
        name: String,
        rotation: Float,
        pivotX: Float,
        pivotY: Float,
        scaleX: Float,
        scaleY: Float,
        translationX: Float,
        translationY: Float,
        pathData: List<PathNode>,
        children: List<BaseRecord>
    ) : super() {
        this.name = name
        this.rotation = rotation
        this.pivotX = pivotX
        this.pivotY = pivotY
        this.scaleX = scaleX
        this.scaleY = scaleY
        this.translationX = translationX
        this.translationY = translationY
        this.clipPathData = pathData
        this.children = children
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VectorGroup) return false

        // Every field takes part, and children are compared as lists, element by element.
        return name == other.name
                && rotation == other.rotation
                && pivotX == other.pivotX
                && pivotY == other.pivotY
                && scaleX == other.scaleX
                && scaleY == other.scaleY
                && translationX == other.translationX
                && translationY == other.translationY
                && clipPathData == other.clipPathData
                && children == other.children
    }

    override fun hashCode(): Int {
        // Combines the same fields in the same order as equals, multiplying the running value by
        // 31 at each step.
        var hash = name.hashCode()
        hash = 31 * hash + rotation.hashCode()
        hash = 31 * hash + pivotX.hashCode()
        hash = 31 * hash + pivotY.hashCode()
        hash = 31 * hash + scaleX.hashCode()
        hash = 31 * hash + scaleY.hashCode()
        hash = 31 * hash + translationX.hashCode()
        hash = 31 * hash + translationY.hashCode()
        hash = 31 * hash + clipPathData.hashCode()
        hash = 31 * hash + children.hashCode()

        return hash
    }

    /**
     * Iteration covers only the direct children, not the contents of nested groups.
     */
    override fun iterator(): Iterator<BaseRecord> {
        return ChildIterator(this)
    }

    /**
     * Forwards each call to the children list's own iterator.
     */
    private class ChildIterator : Iterator<BaseRecord> {
        private val delegate: Iterator<BaseRecord>

        constructor(childs: VectorGroup) {
            this.delegate = childs.children.iterator()
        }

        override fun hasNext(): Boolean {
            return this.delegate.hasNext()
        }

        override fun next(): BaseRecord {
            return this.delegate.next()
        }
    }
}
