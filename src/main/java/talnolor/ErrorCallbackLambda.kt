package talnolor

/**
 * Notifies the handler when invoked; the given throwable is ignored.
 */
class ErrorCallbackLambda(val context: ErrorHandler) : Function1<Throwable?, Unit> {
    /**
     * Null and non-null throwables are handled alike; only onError runs.
     */
    override fun invoke(throwable: Throwable?) {
        context.onError()
    }
}
