/*
 * Processor settings holding a 4x4 output transform. Because an array compares by identity,
 * equals, hashCode and toString are written to compare, hash and print the array's contents
 * instead.
 */
package vision

/**
 * FrameProcessor-specific configuration.
 *
 * @property pixelOutputTransform 4x4 transform matrix, identity by default.
 */
class ProcessorConfig {
    /**
     * Each instance copies IDENTITY_MATRIX, so writes to one config's array leave the constant and
     * other configs untouched.
     */
    val pixelOutputTransform: FloatArray = IDENTITY_MATRIX.copyOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ProcessorConfig

        if (!pixelOutputTransform.contentEquals(other.pixelOutputTransform)) return false

        return true
    }

    override fun hashCode(): Int {
        val result = pixelOutputTransform.contentHashCode()
        return result
    }

    override fun toString(): String = "ProcessorConfig(pixelOutputTransform=${pixelOutputTransform.contentToString()})"

    companion object {
        val IDENTITY_MATRIX = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f,
        )
    }
}
