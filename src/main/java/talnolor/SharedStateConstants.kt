/*
 * Holds a do-nothing default handler and five tag objects, each wrapping its own label string.
 */
package talnolor

object SharedStateConstants {

    val defaultHandler = NoOpFunction3

    val stateReg = TagWrapper("STATE_REG")

    val stateCompleted = TagWrapper("STATE_COMPLETED")

    val stateCancelled = TagWrapper("STATE_CANCELLED")

    val noResult = TagWrapper("NO_RESULT")

    val paramClause0 = TagWrapper("PARAM_CLAUSE_0")
}
