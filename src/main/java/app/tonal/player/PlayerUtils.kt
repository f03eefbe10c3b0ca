/*
 * Collects player helpers for throwing channel errors and cancels, checking argument types and
 * converting milliseconds to microseconds and back.
 */
package app.tonal.player

import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * Supported argument types.
 */
private val supportedTypes: List<KClass<*>> = listOf(
    Boolean::class, Int::class, Long::class, Double::class,
    String::class, ByteArray::class, IntArray::class, LongArray::class, DoubleArray::class, List::class, HashMap::class
)

/**
 * Throws a [ResultErrorException] with the given code, message and details.
 */
fun throwResultError(
    code: String? = null,
    message: String? = null,
    details: Any? = null
): Nothing = throw ResultErrorException(code, message, details)

/**
 * Exact class match: ArrayList::class is not List::class, so an ArrayList argument fails this
 * check.
 */
fun KClass<*>.isSupportedType() = this in supportedTypes

fun millisToMicros(millis: Long): Long = TimeUnit.MILLISECONDS.toMicros(millis)

/**
 * Throws [CancelSignal].
 */
fun throwCancel(): Nothing {
    throw CancelSignal.instance
}

/**
 * Truncates toward zero: 1999 microseconds become 1 millisecond.
 */
fun microsToMillis(micros: Long): Long = TimeUnit.MICROSECONDS.toMillis(micros)
