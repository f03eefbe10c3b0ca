package vision

/**
 * Represents processing status and diagnostics for a pipeline.
 *
 * The state mainly tracks frame processing and error handling.
 */
data class ProcessingState(
    val isProcessing: Boolean,
    val processedFrameCount: Long,
    val lastProcessedTimestamp: Long,
    val fps: Float,
    val error: ProcessingError?,
)
