/*
 * Helpers that connect Kotlin code with Flutter method channels. Handlers read call arguments
 * through property delegates and signal failure by throwing ResultErrorException or
 * NotImplementedException. withResult turns those throws into the matching Result reply.
 * suspendInvoke works in the other direction for calls into Dart, mapping Dart's replies back into
 * values or the same exceptions.
 */
package com.privovan.timelineplayer

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Reads the argument whose key equals the property name. For example, val id: Int by
 * argumentProperty() reads the "id" argument.
 */
internal inline fun <reified T> argumentProperty(): ReadOnlyProperty<MethodCall, T> =
  object : ReadOnlyProperty<MethodCall, T> {
    override fun getValue(thisRef: MethodCall, property: KProperty<*>): T =
      thisRef.argument<Any?>(property.name) as T
  }

internal fun error(code: String, message: String? = null, details: Any? = null): Nothing {
  throw ResultErrorException(code = code, message = message, details = details)
}

internal val reservedTypes: List<KClass<*>> = listOf(
  Boolean::class,
  Int::class,
  Long::class,
  Double::class,
  String::class,
  ByteArray::class,
  IntArray::class,
  LongArray::class,
  DoubleArray::class,
  List::class,
  HashMap::class,
)

/**
 * Matches by exact class equality, not by subtyping, so ArrayList::class does not match
 * List::class.
 */
internal fun KClass<*>.isSupportedByMethodChannel(): Boolean {
  return reservedTypes.any { this == it }
}

// Invokes a method on the main thread and suspends until the Dart side answers
internal suspend inline fun <reified T> MethodChannel.suspendInvoke(method: String, args: Any? = null): T =
  withContext(Dispatchers.Main) {
    suspendCoroutine { cont ->
      invokeMethod(method, args, object : MethodChannel.Result {
        override fun success(result: Any?) {
          cont.resume(result as T)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
          cont.resumeWithException(ResultErrorException(errorCode, errorMessage, errorDetails))
        }

        override fun notImplemented() {
          cont.resumeWithException(NotImplementedException)
        }
      })
    }
  }

internal fun notImplemented(): Nothing {
  throw NotImplementedException
}

// Converts a block of code that may throw ResultErrorException into a MethodChannel result
internal suspend inline fun MethodChannel.Result.withResult(methodCall: () -> Any?) {
  try {
    val value = methodCall()
    // A block that ends in a Unit-returning call replies with null rather than Unit.
    success(if (value == Unit) null else value)
  } catch (e: ResultErrorException) {
    error(e.code, e.message, e.details)
  } catch (e: NotImplementedException) {
    notImplemented()
  }
}


/**
 * TimeUnit conversion saturates at Long.MAX_VALUE on overflow instead of wrapping.
 */
internal fun Long.msToUs(): Long = TimeUnit.MILLISECONDS.toMicros(this)

/**
 * Truncates toward zero. For example, 1999 microseconds becomes 1 millisecond.
 */
internal fun Long.usToMs(): Long = TimeUnit.MICROSECONDS.toMillis(this)
