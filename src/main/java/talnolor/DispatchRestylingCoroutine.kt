package talnolor

/**
 * Runs the provider's restyling once any previous restyling run has finished.
 */
class DispatchRestylingCoroutine(private val provider: StyledMapDataProvider) {
    /**
     * Restyling runs are serialized: this suspends until the earlier run completes.
     */
    suspend fun invokeSuspend() {
        provider.restylingRunner.waitForPreviousThenRun { RestylingRunCoroutine(provider).invokeSuspend() }
    }

    class RestylingRunCoroutine(private val provider: StyledMapDataProvider) {
        suspend fun invokeSuspend() {
            provider.restyle()
        }
    }
}
