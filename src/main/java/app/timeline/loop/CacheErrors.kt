package app.timeline.loop

import androidx.media3.common.ParserException
import java.io.EOFException

/**
 * Whether this Throwable represents a cache corruption error.
 */
val Throwable.isExoCacheCorruption: Boolean
    get() = this is EOFException

/**
 * True only for d1 exactly or its subclasses; any other parse failure type returns false.
 */
val Throwable.isParseException: Boolean
    get() = this is ParserException
