/*
 * Adds typed argument accessors to Flutter MethodCall, each backed by a delegate from
 * callArgument. The key looked up is the property's own name, so renaming a property changes which
 * argument is read. Values of types that isSupportedType accepts are read directly. Any other type
 * must arrive as a JSON string and is decoded with the shared Moshi instance. A missing, mistyped
 * or unparseable value ends in throwResultError with the code "IllegalArgument".
 */
package app.player

import app.json.MoshiHolder
import app.tonal.player.isSupportedType
import app.tonal.player.throwResultError
import com.privovan.trainer.lib.timelinemodel.data.models.TimelineFull
import io.flutter.plugin.common.MethodCall
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Reads the argument named after the property, either directly or by parsing its JSON string.
private inline fun <reified T : Any> callArgument(): ReadOnlyProperty<MethodCall, T> =
    object : ReadOnlyProperty<MethodCall, T> {
        override fun getValue(thisRef: MethodCall, property: KProperty<*>): T {
            if (T::class.isSupportedType()) {
                return thisRef.argument<T>(property.name) ?: throwResultError(
                    "IllegalArgument",
                    "Argument ${property.name} is null or incorrect type",
                    "Expected: ${T::class}; Actual: ${thisRef.argument<Any>(property.name)}"
                )
            }
            // Non-supported types such as TimelineFull take this path, so the caller must send
            // them as a JSON string.
            val json: String = thisRef.argument<String>(property.name) ?: throwResultError(
                "IllegalArgument",
                "Argument ${property.name} is null or not JSON String",
                "Expected: JSON String; Actual: ${thisRef.argument<Any>(property.name)}"
            )
            return try {
                // fromJson yields null for the JSON text null; the resulting NullPointerException
                // is caught below and reported as a parse failure.
                MoshiHolder.moshi.adapter(T::class.java).fromJson(json)!!
            } catch (e: Exception) {
                throwResultError("IllegalArgument", "Unable to parse argument ${property.name}", e)
            }
        }
    }

/**
 * Each delegate is built once at top level, and the extension properties below share it. The
 * argument is still read from the call on every access.
 */
private val textureIdDelegate = callArgument<Long>()

val MethodCall.textureId: Long by textureIdDelegate

private val timelineDelegate = callArgument<TimelineFull>()

val MethodCall.timeline: TimelineFull by timelineDelegate

private val allowMeteredConnectionDelegate = callArgument<Boolean>()

val MethodCall.allowMeteredConnection: Boolean by allowMeteredConnectionDelegate

private val volumeDelegate = callArgument<Double>()

val MethodCall.volume: Double by volumeDelegate

private val positionDelegate = callArgument<Long>()

val MethodCall.position: Long by positionDelegate
