/*
 * Error value of a code and message, printed and hashed as though it carried a recoverable flag of
 * true.
 */
package vision

/**
 * Represents a pipeline processing error.
 */
data class ProcessingError(
    val code: ErrorCode,
    val message: String,
) {
    // Errors are always reported as recoverable.
    override fun hashCode(): Int {
        val result = (code.hashCode() * 31 + message.hashCode()) * 31
        // The true flag is added last, as a trailing field would be.
        return true.hashCode() + result
    }

    override fun toString(): String = "ProcessingError(code=$code, message=$message, recoverable=true)"
}
