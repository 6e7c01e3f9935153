package talnolor

/**
 * Represents the result of an operation.
 *
 * @param operation The name of the operation.
 * @param success Indicates if the operation was successful.
 * @param exception The exception thrown during the operation, if any.
 */
data class OperationResult(
    val operation: String,
    val success: Boolean,
    val exception: Throwable?
)
