package talnolor

object NoOpConsumer : (ConsumedValue) -> Unit {
    /**
     * Ignores every value, for callers that require a consumer.
     */
    override fun invoke(value: ConsumedValue) {}
}
