/*
 * A singleton function object that resets any ConnectionRequest passed to it.
 */
package talnolor

private class ModifyLambda : Function1<ConnectionRequest, Unit> {
    companion object {
        val INSTANCE = ModifyLambda()
    }

    override fun invoke(request: ConnectionRequest) {
        request.reset()
    }
}
