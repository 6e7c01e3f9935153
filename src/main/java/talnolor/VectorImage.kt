/*
 * Describes a vector image by value and builds its group tree with a stack-based Builder. The
 * Builder starts with a root group on its stack. pushGroup opens a nested group, and popGroup
 * closes the top group into a VectorGroup that joins the children of the group below it. So pushes
 * and pops must nest like brackets. equals and hashCode cover every property, so two separately
 * built images with the same content are equal.
 */
package talnolor

import androidx.compose.ui.graphics.vector.VectorNode

/**
 * Immutable description of a vector image: its size, viewport, tint and root group.
 */
class VectorImage(
    val name: String,
    val defaultWidth: Float,
    val defaultHeight: Float,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: VectorGroup,
    val tintColor: Long,
    val tintBlendMode: Int,
    val autoMirror: Boolean
) {
    
    /**
     * Default sizes and tint color are compared with Dimension.areEqual and ColorValue.areEqual;
     * viewport sizes, root, blend mode and mirroring use plain equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VectorImage) return false

        if (name != other.name) return false
        if (!Dimension.areEqual(defaultWidth, other.defaultWidth)) return false
        if (!Dimension.areEqual(defaultHeight, other.defaultHeight)) return false
        if (viewportWidth != other.viewportWidth) return false
        if (viewportHeight != other.viewportHeight) return false
        if (root != other.root) return false
        if (!ColorValue.areEqual(tintColor, other.tintColor)) return false
        if (tintBlendMode != other.tintBlendMode) return false
        if (autoMirror != other.autoMirror) return false
        return true
    }

    /**
     * Combines the properties in the same order as equals, multiplying by 31 at each step.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultWidth.hashCode()
        result = 31 * result + defaultHeight.hashCode()
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + tintBlendMode.hashCode()
        result = 31 * result + autoMirror.hashCode()
        return result
    }

    /**
     * Collects the nested groups of a vector image on a stack. An instance is meant for single use.
     */
    class Builder(
        val defaultWidth: Float,
        val defaultHeight: Float,
        val viewportWidth: Float,
        val viewportHeight: Float,
        val tintColor: Long,
        val tintBlendMode: Int,
        val autoMirror: Boolean
    ) {

        val name = ""

        /**
         * The top of this stack is the group being filled; index 0 stays rootGroup as long as pops
         * never outnumber pushes.
         */
        val groupStack = ArrayList<PendingGroup>()
        val rootGroup = PendingGroup()

        var built = false

        init {
            // Build the stack for the current group being constructed
            groupStack.add(rootGroup)
        }

        /**
         * Pushes a new group onto the group stack.
         */
        fun pushGroup(
            name: String,
            rotate: Float,
            pivotX: Float,
            pivotY: Float,
            scaleX: Float,
            scaleY: Float,
            translateX: Float,
            translateY: Float,
            clipPathData: List<PathNode>
        ) {
            ensureNotBuilt()
            groupStack.add(
                PendingGroup(
                    name,
                    rotate,
                    pivotX,
                    pivotY,
                    scaleX,
                    scaleY,
                    translateX,
                    translateY,
                    clipPathData
                )
            )
        }

        /**
         * Pops the current group from the group stack and adds it as a child of its parent group.
         */
        fun popGroup() {
            ensureNotBuilt()
            // Needs at least one pushed group above rootGroup; if only the root is on the stack,
            // looking up the new top throws an IndexOutOfBoundsException.
            val child = groupStack.removeAt(groupStack.size - 1)
            val group = VectorGroup(
                child.name,
                child.rotate,
                child.pivotX,
                child.pivotY,
                child.scaleX,
                child.scaleY,
                child.translateX,
                child.translateY,
                child.clipPathData,
                child.children
            )
            // For example, push A, push B, then pop adds B to A's children; a second pop adds A to
            // the root group.
            groupStack[groupStack.size - 1].children.add(group)
        }

        /**
         * Throws IllegalStateException with the message below once built is true; pushGroup and
         * popGroup both call this first.
         */
        fun ensureNotBuilt() {
            check(!built) {
                "ImageVector.Builder is single use, create a new instance " +
                        "to create a new ImageVector"
            }
        }

        /**
         * The defaults describe a group with no transform: no rotation or translation, scale 1 and
         * no clip path.
         */
        class PendingGroup(
            val name: String = "",
            val rotate: Float = 0f,
            val pivotX: Float = 0f,
            val pivotY: Float = 0f,
            val scaleX: Float = 1.0f,
            val scaleY: Float = 1.0f,
            val translateX: Float = 0f,
            val translateY: Float = 0f,
            val clipPathData: List<PathNode> = emptyList()
        ) {
            val children: MutableList<VectorNode> = ArrayList()
        }
    }
}
