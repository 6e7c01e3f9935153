package talnolor

object ItemValueSelector : Function1<Pair<Argument<ItemReference>, ItemParams>, Int> {
    override fun invoke(arg: Pair<Argument<ItemReference>, ItemParams>): Int {
        // The first argument must be a Rect2, otherwise the cast throws.
        return (arg.first as Rect2).top
    }
}
