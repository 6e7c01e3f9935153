/*
 * Pairs an operation name with its ordered list of step names.
 */
package talnolor

open class OperationSteps(val operation: String, val steps: List<String>) {

    companion object {
        val CONFIRM_CANCELLATION_STEPS = listOf("confirmCancellation")
    }

}
