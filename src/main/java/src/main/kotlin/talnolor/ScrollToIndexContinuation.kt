package talnolor

class ScrollToIndexContinuation(val state: LazyLayoutSemanticState, val index: Int) {
    public final suspend operator fun invoke() {
        // Suspends until the state has scrolled to the given index.
        state.scrollToItem(index)
    }
}
