package talnolor

// Merging keeps the parent's value and ignores the child's.
object TestTagsMerger : Function2<Boolean?, Boolean, Boolean?> {
    /**
     * The child's value is always dropped, even when the parent's is null.
     */
    override fun invoke(p1: Boolean?, p2: Boolean): Boolean? = p1
}
