package app.tonal.player

/**
 * Signals that given method call has failed.
 */
data class ResultErrorException(
    val code: String?,
    override val message: String?,
    val details: Any?
): Exception()
