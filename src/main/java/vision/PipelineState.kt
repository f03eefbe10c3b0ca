package vision

/**
 * Conceptual vision pipeline snapshot.
 */
data class PipelineState(
    val features: Set<Feature> = emptySet(),
)
