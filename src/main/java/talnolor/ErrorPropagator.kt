/*
 * Passes a non-null throwable to both error targets, first then second, and ignores null.
 */
package talnolor

class ErrorPropagator(private val firstTarget: ErrorTarget, private val secondTarget: ErrorTarget): Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            firstTarget.handle(e)
            secondTarget.handle(e)
        }
    }
}
