package talnolor

/**
 * Each call wraps the owner's result at that moment in a new ResultHolder.
 */
class ResultFactoryLambda(val owner: ResultOwner) : Function0<Any?> {
    override fun invoke(): Any? = ResultHolder(owner.result)
}
